package com.vellalia.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseFragment;

/**
 * Dashboard tab of MainActivity: a scrolling page of the fragments its layout holds (the hero with
 * the user's summary, selfie progress, reminders, looking for a new routine).
 */
public class DashboardFragment extends BaseFragment {

    private static final String TAG = DashboardFragment.class.getSimpleName();

    @BindView(R.id.nested_scroll_view) NestedScrollView mNestedScrollView;

    public DashboardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.app_name);
        }

        tagScreenOpen("Dashboard", "my account");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Another tab may have changed the title.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.app_name);
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_dashboard;
    }
}
