/*
 * Shows the fragment_loyalty_dashboard_hero layout and adds no data, view bindings or click
 * handling beyond what BaseFragment provides.
 */
package com.vellalia.app.fragments;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseFragment;

public class LoyaltyDashboardHeroFragment extends BaseFragment {

    private static final String TAG = LoyaltyDashboardHeroFragment.class.getSimpleName();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_loyalty_dashboard_hero;
    }

}
