package com.vellalia.app.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.media.ExifInterface;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.widgets.AutoFitTextureView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Base for the screens that take a photo with a camera (Camera2): a live preview on the texture
 * view, a still JPEG on capture, then the photo with retake or done. Done writes the photo into the
 * documents directory and returns RESULT_OK with its file:// Uri as the result data; close returns
 * RESULT_CANCELED. Subclasses name the camera they want and the photo's file name, set their layout
 * and call {@link #setUpCamera} from onCreate, and say what happens without a camera.
 */
public abstract class BaseCamera2Activity extends BaseActivity {

    /** Largest preview the camera is asked for; bigger sizes gain nothing on a phone screen. */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    @BindView(R.id.camera_image_view)
    ImageView cameraImageView;
    @BindView(R.id.shutter_flash_animation)
    View shutterFlashAnimation;
    @BindView(R.id.footer_controls)
    LinearLayout footerControls;
    @BindView(R.id.footer_controls2)
    LinearLayout footerControls2;
    @BindView(R.id.capture_image_button)
    Button captureImageButton;
    @BindView(R.id.done_button)
    Button doneButton;
    @BindView(R.id.close_button)
    ImageButton closeButton;
    @BindView(R.id.popup_first_selfie)
    RelativeLayout mPopupFirstSelfie;
    @BindView(R.id.close_popup_button)
    ImageButton mClosePopupButton;
    @BindView(R.id.texture)
    AutoFitTextureView mTextureView;

    /** The camera wanted (a CameraCharacteristics.LENS_FACING value) and the start of the photo's file name. */
    private final int mLensFacing;
    private final String mFileNamePrefix;
    private int mRequestCameraPermission;

    /** Camera callbacks run on the main thread: they only start sessions and update views. */
    private final Handler mCameraHandler = new Handler(Looper.getMainLooper());
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private ImageReader mImageReader;
    private Size mPreviewSize;
    private int mSensorOrientation;
    private boolean mFrontFacing;
    private boolean mCameraPermitted = false;
    private boolean mResumed = false;
    /** The photo shown, kept until done saves it or retake drops it. */
    private byte[] mImage;

    protected BaseCamera2Activity(int lensFacing, String fileNamePrefix) {
        mLensFacing = lensFacing;
        mFileNamePrefix = fileNamePrefix;
    }

    /**
     * Called from onCreate once the layout is set: shows the preview controls, wires capture, done,
     * close and the popup's close button, and asks for the camera with this message and request code.
     */
    protected void setUpCamera(int permissionStringId, int requestCameraPermission) {
        mRequestCameraPermission = requestCameraPermission;
        showPreviewControls();

        captureImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultCancelActivity();
            }
        });
        mClosePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFirstSelfie.setVisibility(View.GONE);
            }
        });

        requestAppPermissions(new String[]{Manifest.permission.CAMERA}, permissionStringId, requestCameraPermission);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (mCameraPermitted) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        closeCamera();
        super.onPause();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        if (requestCode == mRequestCameraPermission) {
            mCameraPermitted = true;
            if (mResumed) {
                startCamera();
            }
        }
    }

    /**
     * Hardware back leaves the camera like the close button.
     */
    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

    /**
     * Called once the camera has failed or is missing, after it has been closed.
     */
    protected abstract void onCameraUnavailable();

    // ################################################################################################
    // UI

    private void showPreviewControls() {
        cameraImageView.setVisibility(View.GONE);
        shutterFlashAnimation.setVisibility(View.GONE);
        footerControls.setVisibility(View.VISIBLE);
        footerControls2.setVisibility(View.GONE);
    }

    /**
     * Drops the photo and goes back to the preview.
     */
    protected void retakePhoto() {
        mImage = null;
        showPreviewControls();
    }

    /**
     * Shows the camera's JPEG in place of the preview.
     */
    protected void showCapturedImage(byte[] image) {
        showImage(image, rotatedAsTaken(image, BitmapFactory.decodeByteArray(image, 0, image.length)));
    }

    /**
     * Turns the decoded photo as its JPEG's EXIF orientation says, for cameras that only tag it.
     */
    protected Bitmap rotatedAsTaken(byte[] image, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(new ByteArrayInputStream(image))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    protected void showImage(byte[] image, Bitmap bitmap) {
        mImage = image;
        cameraImageView.setImageBitmap(bitmap);
        cameraImageView.setVisibility(View.VISIBLE);
        footerControls.setVisibility(View.GONE);
        footerControls2.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the photo as a new file in the documents directory and returns its Uri.
     */
    private void saveImage() {
        if (mImage == null) {
            return;
        }
        File directory = DataManager.getInstance().getDocumentsDirectory();
        File file = new File(directory, mFileNamePrefix + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Cannot create " + directory);
            }
            out = new FileOutputStream(file);
            out.write(mImage);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(R.string.unknown_error);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        resultOkActivity(data);
    }

    // ################################################################################################
    // CAMERA

    private void startCamera() {
        if (mCameraDevice != null) {
            return;
        }
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    private void openCamera(int width, int height) {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = manager == null ? null : chooseCamera(manager);
            if (cameraId == null) {
                showCameraUnavailable();
                return;
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            mFrontFacing = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size captureSize = largest(map.getOutputSizes(ImageFormat.JPEG));
            mImageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), ImageFormat.JPEG, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCameraHandler);

            mPreviewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class), captureSize);
            // The sensor is landscape; in portrait the view gets the swapped ratio.
            if (height >= width) {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            }

            manager.openCamera(cameraId, mStateCallback, mCameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
            showCameraUnavailable();
        }
    }

    /**
     * The camera facing the wanted way when there is one, else the first camera that can output
     * images.
     */
    private String chooseCamera(CameraManager manager) throws CameraAccessException {
        String fallback = null;
        for (String cameraId : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            if (characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) == null) {
                continue;
            }
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == mLensFacing) {
                return cameraId;
            }
            if (fallback == null) {
                fallback = cameraId;
            }
        }
        return fallback;
    }

    private static Size largest(Size[] sizes) {
        Size result = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) result.getWidth() * result.getHeight()) {
                result = size;
            }
        }
        return result;
    }

    /**
     * The largest preview size with the capture's aspect ratio that fits 1920x1080, so the
     * preview shows what the photo will hold; else the smallest size offered.
     */
    private static Size choosePreviewSize(Size[] choices, Size captureSize) {
        Size best = null;
        Size smallest = choices[0];
        for (Size option : choices) {
            if ((long) option.getWidth() * option.getHeight() < (long) smallest.getWidth() * smallest.getHeight()) {
                smallest = option;
            }
            boolean sameRatio = (long) option.getWidth() * captureSize.getHeight() == (long) option.getHeight() * captureSize.getWidth();
            boolean fits = option.getWidth() <= MAX_PREVIEW_WIDTH && option.getHeight() <= MAX_PREVIEW_HEIGHT;
            if (sameRatio && fits && (best == null || option.getWidth() > best.getWidth())) {
                best = option;
            }
        }
        return best != null ? best : smallest;
    }

    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface surface = new Surface(texture);

            final CaptureRequest.Builder previewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The camera may have been closed while the session was being configured.
                    if (mCameraDevice == null) {
                        return;
                    }
                    mCaptureSession = session;
                    try {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        session.setRepeatingRequest(previewRequestBuilder.build(), null, mCameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showCameraUnavailable();
                }
            }, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            showCameraUnavailable();
        }
    }

    private void takePicture() {
        if (mCameraDevice == null || mCaptureSession == null) {
            return;
        }
        try {
            CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(mImageReader.getSurface());
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation());
            mCaptureSession.capture(captureBuilder.build(), null, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sensor orientation plus the device orientation, the latter reversed for a front camera,
     * so the saved photo stands upright (the formula of CaptureRequest.JPEG_ORIENTATION). The
     * display's rotation turns the other way than the device, so it counts negated.
     */
    private int getJpegOrientation() {
        int deviceOrientation = -getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (mFrontFacing) {
            deviceOrientation = -deviceOrientation;
        }
        return (mSensorOrientation + deviceOrientation + 360) % 360;
    }

    private void closeCamera() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    private void showCameraUnavailable() {
        closeCamera();
        onCameraUnavailable();
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            if (mResumed && mCameraDevice == null) {
                openCamera(width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // Opened after the screen was left: give the camera back at once.
            if (!mResumed) {
                cameraDevice.close();
                return;
            }
            mCameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            mCameraDevice = null;
            showCameraUnavailable();
        }
    };

    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            try {
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] jpeg = new byte[buffer.remaining()];
                buffer.get(jpeg);
                showCapturedImage(jpeg);
                // White flash that fades out, as a shutter.
                shutterFlashAnimation.setAlpha(1f);
                shutterFlashAnimation.setVisibility(View.VISIBLE);
                shutterFlashAnimation.animate().alpha(0f).setDuration(Constants.ANIMATION_SHORT);
            } finally {
                image.close();
            }
        }
    };
}
