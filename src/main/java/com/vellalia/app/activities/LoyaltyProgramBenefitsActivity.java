/*
 * Shows the loyalty program benefits screen, whose two buttons lead to the loyalty FAQ categories
 * screen and the loyalty terms-and-conditions screen. The handlers are attached to s001_button and
 * s002_button by LoyaltyProgramBenefitsActivity_ViewBinding, so those ids must exist in the layout
 * set in onCreate. Both handlers open their screen through presentActivity with false as the
 * second argument.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

/**
 * Loyalty Program Benefits Activity
 */
public class LoyaltyProgramBenefitsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_program_benefits);

    }

    @OnClick(R.id.s001_button)
    public void onFAQClick(View view) {
        Intent intent = new Intent(this, LoyaltyFrequentlyAskedQuestionsCategoriesActivity.class);
        presentActivity(intent, false);
    }

    @OnClick(R.id.s002_button)
    public void onTermsAndConditionsClick(View view) {
        Intent intent = new Intent(this, LoyaltyTermsAndConditionsActivity.class);
        presentActivity(intent, false);
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }
}
