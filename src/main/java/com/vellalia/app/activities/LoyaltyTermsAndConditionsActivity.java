/*
 * Shows the loyalty terms and conditions as a vertical scrolling list. onCreate sets the layout,
 * loads every entry with LoyaltyTermsAndCondition.getAll() into the public field, then builds the
 * RecyclerView around a LoyaltyTermsAndConditionsAdapter over that list. prepareData has to run
 * before prepareRecycler, otherwise the adapter is built with the field still null.
 */
package com.vellalia.app.activities;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.LoyaltyTermsAndConditionsAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.models.LoyaltyTermsAndCondition;

import java.util.List;

/**
 * Activity used for showing the loyalty terms and conditions.
 */
public class LoyaltyTermsAndConditionsActivity extends BaseActivity {

    public List<LoyaltyTermsAndCondition> loyaltyTermsAndConditions;

    @BindView(R.id.loyalty_terms_and_condtions_recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_terms_and_conditions);
        prepareData();
        prepareRecycler();
    }

    public void prepareData() {
        loyaltyTermsAndConditions = LoyaltyTermsAndCondition.getAll();
    }

    public void prepareRecycler() {
        // false means the RecyclerView's size may change with its content rather than being
        // treated as fixed.
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);

        LoyaltyTermsAndConditionsAdapter adapter = new LoyaltyTermsAndConditionsAdapter(loyaltyTermsAndConditions);
        mRecyclerView.setAdapter(adapter);

        // Turns off nested scrolling for the list, so it does not pass nested scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

}
