/*
 * Supplies the two library tabs to a view pager. Position 0 is a new videos fragment and position
 * 1 a new articles fragment, and each tab gets its title from a string resource through
 * ResourceHelper.
 */
package com.vellalia.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellalia.app.R;
import com.vellalia.app.fragments.LibraryArticlesFragment;
import com.vellalia.app.fragments.LibraryVideosFragment;
import com.vellalia.app.utils.ResourceHelper;

public class LibraryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count. getItem and getPageTitle handle only positions 0 and 1, which matches this
     * value.
     */
    private static int viewTypes = 2;

    public LibraryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return viewTypes;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return LibraryVideosFragment.newInstance();
            case 1:
                return LibraryArticlesFragment.newInstance();
        }

        // Reached only for positions outside 0 and 1, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return ResourceHelper.getString(R.string.tab_library_videos);
            case 1:
                return ResourceHelper.getString(R.string.tab_library_articles);
        }

        return null;
    }
}
