/*
 * Shows one routine: its icon, title and description, plus a video thumbnail whose play button
 * opens VideoPlayerActivity. The caller must set the public vellaliaRoutine field before the
 * fragment prepares itself. prepareData throws if it is missing, because prepareUI and the click
 * handler both read it.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.VideoPlayerActivity;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.utils.FileHelper;

public class RoutineHeroFragment extends BaseFragment {

    private static final String TAG = "RoutineHeroFragment";


    //// PROPERTIES

    public VellaliaRoutine vellaliaRoutine;


    //// UI && DATA

    @BindView(R.id.routine_icon_image)                         ImageView mRoutineIconImage;
    @BindView(R.id.routine_title)                               TextView mRoutineTitle;
    @BindView(R.id.routine_description)                         TextView mRoutineDescription;
    @BindView(R.id.routine_overview_video_container)     View mRoutineOverviewVideoContainer;
    @BindView(R.id.routine_overview_video_thumbnail)           ImageView mRoutineOverviewVideoThumbnail;


    //// METHODS

    @Override
    protected int layoutResource() {
        return R.layout.fragment_routine_hero;
    }

    /**
     * vellaliaRoutine must be set before the fragment is shown. This check fails fast instead of
     * letting prepareUI hit a null.
     */
    @Override
    public void prepareData() {
        if (vellaliaRoutine == null) {
            throw new RuntimeException("Trying to access a missing vellalia routine");
        }
    }

    @Override
    public void prepareUI() {
        // Integer.valueOf boxes the value returned by FileHelper.getDrawable, and Glide treats an
        // Integer model as an Android resource id.
        Glide.with( mRoutineIconImage.getContext() ).load( Integer.valueOf( FileHelper.getDrawable( vellaliaRoutine.getImageURL() ) ) ).into( mRoutineIconImage );

        mRoutineTitle.setText( vellaliaRoutine.getTitle() );
        mRoutineDescription.setText( vellaliaRoutine.getDescription() );

        // An empty video URL hides the whole video container. Otherwise the thumbnail loads the
        // same way as the icon.
        if (vellaliaRoutine.getVideoURL().isEmpty() ) {
            mRoutineOverviewVideoContainer.setVisibility(View.GONE);
        } else {
            Glide.with( mRoutineOverviewVideoThumbnail.getContext() ).load( Integer.valueOf( FileHelper.getDrawable( vellaliaRoutine.getVideoThumbnailURL() ) ) ).into( mRoutineOverviewVideoThumbnail );
        }
    }


    //// CLICKS

    @OnClick(R.id.routine_video_play_button)
    public void onClickVideoPlay(View v) {
        // The routine holds a relative video path that is appended to the R.string.ContentURL
        // prefix. For example, prefix "P/" and path "a.mp4" give "P/a.mp4", which reaches the
        // player under Constants.INTENT_EXTRA_VIDEO_URL.
        String videoUrl = getString(R.string.ContentURL) + vellaliaRoutine.getVideoURL();

        Intent videoOverviewIntent = new Intent( getActivity(), VideoPlayerActivity.class );
        videoOverviewIntent.putExtra( Constants.INTENT_EXTRA_VIDEO_URL, videoUrl );
        presentActivity( videoOverviewIntent, false );
    }
}
