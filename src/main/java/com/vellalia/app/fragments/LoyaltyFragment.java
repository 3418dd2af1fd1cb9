/*
 * Shows the loyalty screen with three buttons, one each for program benefits, frequently asked
 * questions, and terms and conditions. LoyaltyFragment_ViewBinding wires each button to one click
 * method. Each method builds an Intent for its activity and hands it to presentActivity. The
 * activity title is set to the loyalty title both at creation and on every resume.
 */
package com.vellalia.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.activities.LoyaltyFrequentlyAskedQuestionsCategoriesActivity;
import com.vellalia.app.activities.LoyaltyProgramBenefitsActivity;
import com.vellalia.app.activities.LoyaltyTermsAndConditionsActivity;
import com.vellalia.app.base.BaseFragment;

public class LoyaltyFragment extends BaseFragment {

    private static final String TAG = LoyaltyFragment.class.getSimpleName();

    @BindView(R.id.nested_scroll_view) NestedScrollView mNestedScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        // getActivity() returns null while the fragment is detached, so the title is set only when
        // an activity is present.
        if (activity != null) {
            activity.setTitle(R.string.title_activity_loyalty);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setting the title again here makes it apply each time the fragment resumes, not only
        // once in onCreate.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_loyalty);
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_loyalty;
    }

    /**
     * The view argument is the clicked button. It is passed in by the binding and is not used
     * here.
     */
    @OnClick(R.id.s000_button)
    public void onProgramBenefitsClick(View view) {
        Intent mainIntent = new Intent(getActivity(), LoyaltyProgramBenefitsActivity.class);
        presentActivity(mainIntent, false);
    }

    @OnClick(R.id.s001_button)
    public void onFAQClick(View view) {
        Intent mainIntent = new Intent(getActivity(), LoyaltyFrequentlyAskedQuestionsCategoriesActivity.class);
        presentActivity(mainIntent, false);
    }

    @OnClick(R.id.s002_button)
    public void onTermsAndConditionsClick(View view) {
        Intent mainIntent = new Intent(getActivity(), LoyaltyTermsAndConditionsActivity.class);
        presentActivity(mainIntent, false);
    }

}
