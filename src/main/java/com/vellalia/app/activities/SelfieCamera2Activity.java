package com.vellalia.app.activities;

import android.content.DialogInterface;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;

/**
 * Takes a selfie with the front camera (Camera2): a live preview on the texture view, a still
 * JPEG on capture, then retake or done. Done writes the JPEG into the documents directory and
 * returns RESULT_OK with its file:// Uri as the result data; close returns RESULT_CANCELED.
 */
public class SelfieCamera2Activity extends BaseCamera2Activity {

    private static final int REQUEST_CAMERA_PERMISSION = 7;

    @BindView(R.id.cancel_button)
    Button cancelButton;

    public SelfieCamera2Activity() {
        super(CameraCharacteristics.LENS_FACING_FRONT, "selfie_");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_camera2);

        boolean firstSelfie = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_FIRST_SELFIE, false);
        mPopupFirstSelfie.setVisibility(firstSelfie ? View.VISIBLE : View.GONE);

        // Cancel is the retake button here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retakePhoto();
            }
        });

        setUpCamera(R.string.camera_permission_txt, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        super.onPermissionsDenied(requestCode);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            resultCancelActivity();
        }
    }

    @Override
    protected void onCameraUnavailable() {
        showMessage(R.string.camera_unavailable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultCancelActivity();
            }
        });
    }
}
