package com.vellalia.app.fragments;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.models.VideosLibrary;

import java.util.List;

/**
 * Stacks one LibraryVideoFragment per VideosLibrary in the container, in list order.
 */
public class LibraryVideosFragment extends BaseFragment {

    private static final String TAG = LibraryVideosFragment.class.getSimpleName();

    @BindView(R.id.fragments_container) LinearLayout mLinearLayout;

    public List<VideosLibrary> videosLibraries;

    public static Fragment newInstance() {
        return new LibraryVideosFragment();
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_library_videos;
    }

    @Override
    public void prepareData() {
        videosLibraries = VideosLibrary.getAll();
    }

    @Override
    public void prepareUI() {

        // Views are cleared here, and the child fragments that earlier calls added to the list, or
        // that the child fragment manager restored there, are removed.
        mLinearLayout.removeAllViews();
        removeChildFragmentsIn(mLinearLayout);

        // Iterates the list loaded in prepareData, and a null list throws here. Each add is
        // committed separately.
        for (VideosLibrary videoLibrary : videosLibraries) {
            getChildFragmentManager().beginTransaction().add(mLinearLayout.getId(), LibraryVideoFragment.newInstance(videoLibrary)).commit();
        }

    }

}
