/*
 * Shows a pairing-success screen that plays a short video once, with a placeholder image over it
 * until the player is prepared. onCreate wires up the video, logs the screen and sends the started
 * and completed pairing events together, both carrying the device name from VellaliaBluetoothGatt.
 * The video is paused in onPause and started again in onResume. The next-steps button picks the
 * following screen from DataManager state and clears the task's earlier activities before showing
 * it.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.data_managers.DataManager;

import java.util.HashMap;

public class PairDeviceSuccessActivity extends BaseActivity {

    @BindView(R.id.videoView)
    VideoView   mVideoView;

    @BindView(R.id.videoFramePlaceholder)
    ImageView   mVideoFramePlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_device_success);

        prepareVideo();

        tagScreenOpen("Bluetooth Pairing - Successful", "my account");

        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("Device ID", "Unknown");
        eventInfo.put("Device Name", VellaliaBluetoothGatt.getDeviceName());
        tagEvent("Pair My Device Started", eventInfo);
        tagEvent("Pair My Device Completed", eventInfo);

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

    // ---------------------------------------------------------------------------------------------
    // Helper Methods
    // ---------------------------------------------------------------------------------------------
    public void prepareVideo() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(false);
                // Hides the placeholder only once the player is prepared, so the image covers the
                // view until the first frame can be shown.
                mVideoFramePlaceholder.setAlpha(0.f);
            }
        });

        // The video is read from this app's own package through an android.resource URI, not from
        // a file or the network.
        String path = "android.resource://" + getPackageName() + "/2131755025";
        Uri videoUri = Uri.parse(path);

        mVideoView.setVideoURI(videoUri);
        mVideoView.start();
    }

    // ---------------------------------------------------------------------------------------------
    // Callbacks
    // ---------------------------------------------------------------------------------------------
    public void onClickNextSteps(View sender) {

        // Checked in order: an active toolkit takes priority over the first-selfie check, and the
        // main activity starts only when neither applies; the first two branches end every
        // activity of this task's affinity before presenting the next screen.
        if (DataManager.getInstance().toolkitActive) {
            Intent mainActivity = new Intent(this, VellaliaToolKitActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCompat.finishAffinity(this);
            presentActivity(mainActivity, false);
        } else if (DataManager.getInstance().getCurrentUser().getNeedAskForFirstSelfie() ) {
            Intent mainActivity = new Intent(this, QuickstartActivity.class);
            ActivityCompat.finishAffinity(this);
            presentActivity(mainActivity, false);
        } else {
            startMainActivity();
        }
    }


}
