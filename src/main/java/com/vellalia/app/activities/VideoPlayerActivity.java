/*
 * Plays the URL from the intent as soon as the screen is created and stops playback when it is
 * destroyed; the exo_close button ends the screen.
 */
package com.vellalia.app.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Full-screen player of the video whose full URL comes in INTENT_EXTRA_VIDEO_URL.
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.player_videoView)
    PlayerView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        String videoUrl = getIntent().getStringExtra(Constants.INTENT_EXTRA_VIDEO_URL);
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, while the view is still held.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @OnClick(R.id.exo_close)
    public void onClickExoClose(View view) {
        finish();
    }

    @Override
    protected boolean isCloseButtonVisible() {
        return true;
    }
}
