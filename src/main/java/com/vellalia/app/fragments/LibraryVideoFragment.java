/*
 * Shows one video library as a titled section with a horizontal list of its videos, and opens the
 * player for a tapped video. newInstance stores the library in a field. prepareUI fills the title
 * and description and then calls prepareRecycler, which picks a layout manager from the video
 * count and sets an adapter over the same video list. Each tap logs a hit event and a named event,
 * then launches VideoPlayerActivity with the full video URL.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.VideoPlayerActivity;
import com.vellalia.app.adapters.LibraryVideosAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.Video;
import com.vellalia.app.models.VideosLibrary;
import com.vellalia.app.views.CenterItemLayoutManager;

import java.util.HashMap;

public class LibraryVideoFragment extends BaseFragment {

    private static final String TAG = LibraryVideoFragment.class.getSimpleName();

    /**
     * These four views are set by LibraryVideoFragment_ViewBinding from the layout, and its unbind
     * sets them back to null.
     */
    @BindView(R.id.library_videos_recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.v000_separatorLine) View separatorLine;
    @BindView(R.id.library_videos_title) TextView title;
    @BindView(R.id.library_videos_description) TextView description;

    /**
     * Set by newInstance. When it is null, prepareUI leaves every view unfilled and builds no
     * list.
     */
    VideosLibrary videosLibrary;


    public static Fragment newInstance(VideosLibrary videosLibrary) {
        LibraryVideoFragment fragment = new LibraryVideoFragment();
        fragment.videosLibrary = videosLibrary;
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_library_video;
    }

    @Override
    public void prepareUI() {
        if (videosLibrary != null) {

            // An ordination of exactly 1 hides the separator. Any other value leaves the line as
            // the layout declares it.
            if (videosLibrary.getOrdination() == 1) {
                separatorLine.setVisibility(View.GONE);
            }

            title.setText(videosLibrary.getTitle());
            description.setText(videosLibrary.getDescription());
            prepareRecycler();
        }

    }

    public void prepareRecycler() {
        mRecyclerView.setHasFixedSize(true);

        // Two or more videos get a plain horizontal LinearLayoutManager. Zero or one video takes
        // the else branch and gets CenterItemLayoutManager, which is given the window width and a
        // fixed item width.
        if (videosLibrary.getVideos().size() > 1) {


            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

        } else {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            float widthInDp = 320;
            float pixelsForDp = Resources.getSystem().getDisplayMetrics().density;
            // The item is 320 dp at the system density. At density 2.0 this is 640 px, and at
            // 2.625 it is 840 px.
            int widthItemInPixels =  (int) (widthInDp * pixelsForDp);

            CenterItemLayoutManager layoutManager = new CenterItemLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false, width, widthItemInPixels);
            mRecyclerView.setLayoutManager(layoutManager);

        }


        LibraryVideosAdapter adapter = new LibraryVideosAdapter(videosLibrary.getVideos(), new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // position indexes the same list that was passed to the adapter, so it names the
                // tapped video.
                Video video = videosLibrary.getVideos().get(position);
                // The URL is the ContentURL string resource followed directly by the video's path.
                // No separator is inserted between them.
                String videoUrl = getString(R.string.ContentURL) + video.getVideoURL();
                tagHitEvent("library", "watch", videoUrl, null);

                HashMap<String,String> eventProperties = new HashMap<>();
                eventProperties.put("Category", videosLibrary.getTitle());
                eventProperties.put("Title", video.getTitle());

                tagEvent("Video Viewed", eventProperties);

                Intent mainIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                mainIntent.putExtra(Constants.INTENT_EXTRA_VIDEO_URL, videoUrl);

                presentActivity(mainIntent, false);
            }
        });

        mRecyclerView.setAdapter(adapter);

        // A second PagerSnapHelper on the same RecyclerView would throw IllegalStateException,
        // because a fling listener is already set. Checking viewDidLoad limits attachment to
        // passes where that flag is false.
        if (!viewDidLoad) {
            PagerSnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(mRecyclerView);
        }
    }

}
