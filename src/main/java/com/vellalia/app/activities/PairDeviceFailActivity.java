/*
 * Screen shown when pairing fails. It plays a one-shot video from a raw resource, hides the
 * placeholder image once the video is prepared, and pauses and restarts the video with the
 * activity. Its button sends the user back to the device search.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class PairDeviceFailActivity extends BaseActivity {

	@BindView(R.id.videoFramePlaceholder)
	ImageView mVideoFramePlaceholder;

	@BindView(R.id.videoView)
	VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pair_device_fail);
		prepareVideo();
		tagScreenOpen("Bluetooth Pairing - Failed to Location", "my account");
	}

	@Override
	public void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mVideoView.start();
	}

	public void prepareVideo() {
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(false);
				mVideoFramePlaceholder.setAlpha(0);
			}
		});

		// Same URI pattern as the pairing start screen, but with a different raw resource.
		String path = "android.resource://" + getPackageName() + "/2131755024";
		Uri uri = Uri.parse(path);
		mVideoView.setVideoURI(uri);
		mVideoView.start();
	}

	/**
	 * Unlike the pairing start screen, this retry asks for no permissions and removes no device
	 * before opening the search.
	 */
	public void onClickPairMyBluetoothDevice(View view) {
		// go to pair search
		Intent intent = new Intent(this, PairDeviceSearchActivity.class);
		presentActivity(intent, true);
	}

	@Override
	public boolean isCloseButtonVisible() {
		return true;
	}
}
