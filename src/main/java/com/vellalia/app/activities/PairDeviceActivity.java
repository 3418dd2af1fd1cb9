/*
 * Pairing start screen that plays a one-shot intro video and, when the pair button is tapped, asks
 * for Bluetooth, Bluetooth admin and coarse location permissions. When they are granted, it drops
 * the currently connected device and opens the device search. When they are denied, it stops any
 * Bluetooth scan and shows a lasting snackbar whose action opens this app's system settings page.
 * The video pauses and restarts with the activity's pause and resume.
 */
package com.vellalia.app.activities;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;

public class PairDeviceActivity extends BaseActivity {
	/**
	 * Request code sent with the permission request and handed back to both callbacks, where it
	 * also selects the denial message.
	 */
	private final static int REQUEST_PERMISSIONS = 20;

	@BindView(R.id.videoFramePlaceholder)
	ImageView mVideoFramePlaceholder;

	@BindView(R.id.videoView)
	VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pair_device);
		prepareVideo();
		tagScreenOpen("Bluetooth Pairing", "my account");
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
				// The placeholder image covers the video view until the video is prepared; alpha 0
				// hides it without changing the layout.
				mVideoFramePlaceholder.setAlpha(0);
			}
		});

		// Plays a raw resource of this package through an android.resource URI.
		String path = "android.resource://" + getPackageName() + "/2131755023";
		Uri uri = Uri.parse(path);
		mVideoView.setVideoURI(uri);
		mVideoView.start();
	}

	public void onClickPairMyBluetoothDevice(View view) {
		super.requestAppPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
	}

	@Override
	public void onPermissionsGranted(int requestCode) {
		// remove paired device
		VellaliaBluetoothManager vellaliaBluetoothManager = VellaliaBluetoothManager.getInstance();
		// Removing the current device first means the search starts with no device connected.
		vellaliaBluetoothManager.removeConnectedDevice();

		// go to pair search
		Intent intent = new Intent(PairDeviceActivity.this, PairDeviceSearchActivity.class);
		presentActivity(intent, false);
	}

	@Override
	public void onPermissionsDenied(int requestCode) {
		// stop scan for bluetooth
		VellaliaBluetoothManager vellaliaBluetoothManager = VellaliaBluetoothManager.getInstance();
		vellaliaBluetoothManager.stopScanForBluetoothDevices();

		Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode),
				Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Opens this app's details page in system settings, where the user can
						// grant the denied permissions; the flags keep that page out of the back
						// stack and the recents list.
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						presentActivity(intent, false);
					}
				}).show();
	}

	@Override
	public boolean isCloseButtonVisible() {
		return true;
	}

}
