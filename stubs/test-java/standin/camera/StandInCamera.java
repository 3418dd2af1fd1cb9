// Stand-in for the phone's camera (a device): a front camera under Robolectric's CameraManager
// shadows that shows a preview surface and answers a still capture with a placeholder frame (a
// solid-colour JPEG). Not the device's real image pipeline; see /work/tools/reports/camera-standin.md.
package standin.camera;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A test that opens a camera screen calls {@link #install()} first and runs with
 * {@code @Config(shadows = {StandInCamera.TextureViewShadow.class,
 * StandInCamera.CaptureSessionShadow.class, StandInCamera.SurfaceImageShadow.class})}.
 */
public final class StandInCamera {

    public static final String CAMERA_ID = "1";
    /** The sensor's landscape size, offered for JPEG stills and for the preview. */
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 480;

    /** HAL pixel formats of a stream configuration: JPEG stills and preview surfaces. */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;
    private static final int HAL_PIXEL_FORMAT_IMPLEMENTATION_DEFINED = 0x22;
    private static final String IMAGE_READER_SURFACE = "org.robolectric.shadows.ShadowImageReader$FakeSurface";

    private static byte[] frame;

    private StandInCamera() {
    }

    /**
     * Adds the front camera (sensor turned 270 degrees, as phones' front cameras are) and grants
     * the camera permission, as a user would.
     */
    public static void install() {
        Application application = RuntimeEnvironment.getApplication();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowCharacteristics = Shadow.extract(characteristics);
        shadowCharacteristics.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowCharacteristics.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowCharacteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamConfigurationMap());

        CameraManager cameraManager = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowCameraManager = Shadow.extract(cameraManager);
        shadowCameraManager.addCamera(CAMERA_ID, characteristics);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * The placeholder frame: a JPEG of FRAME_WIDTH x FRAME_HEIGHT in one colour.
     */
    public static synchronized byte[] frame() {
        if (frame == null) {
            BufferedImage image = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(0xE0, 0xB0, 0x90));
            graphics.fillRect(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            frame = out.toByteArray();
        }
        return frame.clone();
    }

    private static StreamConfigurationMap streamConfigurationMap() {
        StreamConfiguration[] configurations = {
                new StreamConfiguration(HAL_PIXEL_FORMAT_BLOB, FRAME_WIDTH, FRAME_HEIGHT, false),
                new StreamConfiguration(HAL_PIXEL_FORMAT_IMPLEMENTATION_DEFINED, FRAME_WIDTH, FRAME_HEIGHT, false),
        };
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        return new StreamConfigurationMap(configurations, none, none,
                null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, false);
    }

    /**
     * The surface of a TextureView becomes available once it is on screen, as the platform's
     * hardware layer would make it, and its listener hears of it.
     */
    @Implements(TextureView.class)
    public static class TextureViewShadow extends ShadowTextureView {
        @RealObject
        private TextureView realTextureView;

        @Implementation
        protected void onAttachedToWindow() {
            reflector(TextureViewReflector.class, realTextureView).onAttachedToWindow();
            realTextureView.post(new Runnable() {
                @Override
                public void run() {
                    if (realTextureView.getSurfaceTexture() != null) {
                        return;
                    }
                    SurfaceTexture surfaceTexture = new SurfaceTexture(false);
                    realTextureView.setSurfaceTexture(surfaceTexture);
                    TextureView.SurfaceTextureListener listener = realTextureView.getSurfaceTextureListener();
                    if (listener != null) {
                        listener.onSurfaceTextureAvailable(surfaceTexture, realTextureView.getWidth(), realTextureView.getHeight());
                    }
                }
            });
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }

    /**
     * A still capture puts one frame into each ImageReader the request targets; the reader's
     * listener then hears of it.
     */
    @Implements(CameraCaptureSessionImpl.class)
    public static class CaptureSessionShadow extends ShadowCameraCaptureSessionImpl {
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) throws CameraAccessException {
            for (Surface target : request.getTargets()) {
                if (target.getClass().getName().equals(IMAGE_READER_SURFACE)) {
                    Canvas canvas = target.lockCanvas(null);
                    target.unlockCanvasAndPost(canvas);
                }
            }
            return super.capture(request, callback, handler);
        }
    }

    /**
     * An image read from the camera holds the placeholder frame's JPEG in its one plane.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class SurfaceImageShadow extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            return new Image.Plane[]{new JpegPlane(frame())};
        }
    }

    private static class JpegPlane extends Image.Plane {
        private final ByteBuffer buffer;

        JpegPlane(byte[] jpeg) {
            buffer = ByteBuffer.wrap(jpeg);
        }

        @Override
        public int getRowStride() {
            return 0;
        }

        @Override
        public int getPixelStride() {
            return 0;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
