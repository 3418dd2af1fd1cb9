package com.vellalia.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.LibraryPagerAdapter;
import com.vellalia.app.base.BaseFragment;

/**
 * Library tab of MainActivity: a pager of the videos and articles pages with a tab per page.
 */
public class LibraryFragment extends BaseFragment {

    private static final String TAG = LibraryFragment.class.getSimpleName();

    @BindView(R.id.library_tab_layout) TabLayout mTabLayout;
    @BindView(R.id.library_view_pager) ViewPager mViewPager;

    public LibraryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_library);
        }

        tagScreenOpen("Library", "library");
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_library);
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_library;
    }

    @Override
    public void prepareUI() {
        // The pages are child fragments, so they are set up once and kept across resumes.
        if (!viewDidLoad) {
            mViewPager.setAdapter(new LibraryPagerAdapter(getChildFragmentManager()));
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }
}
