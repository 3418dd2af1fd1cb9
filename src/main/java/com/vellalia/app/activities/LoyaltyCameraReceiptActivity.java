package com.vellalia.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photographs a purchase receipt for the loyalty program with the back camera (Camera2), or takes
 * one from the camera roll: a live preview on the texture view, then the photo with retake or
 * done. Done writes the photo into the documents directory and returns RESULT_OK with its file://
 * Uri as the result data, as the selfie camera does; cancel and close return RESULT_CANCELED.
 */
public class LoyaltyCameraReceiptActivity extends BaseCamera2Activity {

    private static final int REQUEST_CAMERA_PERMISSION = 8;
    private static final int REQUEST_CAMERA_ROLL = 9;

    @BindView(R.id.cancel_button)
    ImageButton cancelButton;
    @BindView(R.id.retake_photo_button)
    Button mRetakePhotoButton;
    @BindView(R.id.upload_from_camera_roll_button)
    Button mUploadFromCameraRollButton;

    public LoyaltyCameraReceiptActivity() {
        super(CameraCharacteristics.LENS_FACING_BACK, "receipt_");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_camera_receipt);

        // The popup tells how to frame the receipt; it closes with its button.
        mPopupFirstSelfie.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultCancelActivity();
            }
        });
        mRetakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retakePhoto();
            }
        });

        setUpCamera(R.string.receipt_camera_permission, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Without the camera the receipt can still come from the camera roll.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
        super.onPermissionsDenied(requestCode);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            captureImageButton.setEnabled(false);
        }
    }

    @OnClick(R.id.upload_from_camera_roll_button)
    public void onClickUploadFromCameraRollButton(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CAMERA_ROLL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA_ROLL || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            if (in == null) {
                throw new IOException("No content at " + data.getData());
            }
            showCapturedImage(IOUtils.toByteArray(in));
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            showMessage(R.string.unknown_error);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * A photo that is no image (the camera roll may hold anything) is refused with a message.
     */
    @Override
    protected void showCapturedImage(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            showMessage(R.string.unknown_error);
            return;
        }
        showImage(image, rotatedAsTaken(image, bitmap));
    }

    /**
     * Without a camera the receipt can still come from the camera roll.
     */
    @Override
    protected void onCameraUnavailable() {
        captureImageButton.setEnabled(false);
        showMessage(R.string.camera_unavailable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
