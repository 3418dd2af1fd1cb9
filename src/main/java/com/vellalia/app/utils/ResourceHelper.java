package com.vellalia.app.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.vellalia.app.base.BaseApplication;

/**
 * All lookups go through the application context, so there are no activity theme or configuration
 * overrides.
 */
public class ResourceHelper {

    @NonNull
    public static String getString(@StringRes int resourceId) {
        return BaseApplication.getContext().getString(resourceId);
    }
    
    @NonNull
    public static String[] getStringArray(@ArrayRes int resourceId) {
        return BaseApplication.getContext().getResources().getStringArray(resourceId);
    }
    
    /**
     * args fill the format specifiers in the resource string, e.g. "%1$d" takes args[0].
     */
    @NonNull
    public static String getString(@StringRes int resourceId, Object... args) {
        return BaseApplication.getContext().getResources().getString(resourceId, args);
    }
    
    public enum RequestSizeOptions {
        RESIZE_FIT, // scale to fit, keeping the aspect ratio
        RESIZE_INSIDE, // do not scale up
        RESIZE_EXACT, // stretch image if necessary
        RESIZE_CENTRE_CROP // center and crop image if necessary
    }

    /**
     * Resizes a Bitmap to the specified max dimensions - by default it is
     * resized using scaling, keeping the aspect ratio. The
     * {@code resizeNoneOptions} argument can be used to change this behavior.
     *
     * @param bitmap the image to resize.
     * @param reqWidth the maximum required width.
     * @param reqHeight the maximum required height.
     * @param resizeNoneOptions how the image is resized
     * @return the scaled {@code Bitmap}.
     */
    public static Bitmap resizeBitmap(final Bitmap bitmap,
            final int reqWidth,
            final int reqHeight, RequestSizeOptions resizeNoneOptions) {
        // Returned unchanged when either size is zero or negative, the option is null, or the
        // first step throws.
        Bitmap resizedBitmap = bitmap;

        try {
            if (reqHeight > 0 && reqWidth > 0) {
                if (resizeNoneOptions == RequestSizeOptions.RESIZE_FIT
                        || resizeNoneOptions == RequestSizeOptions.RESIZE_INSIDE
                        || resizeNoneOptions == RequestSizeOptions.RESIZE_EXACT
                        || resizeNoneOptions == RequestSizeOptions.RESIZE_CENTRE_CROP) {

                    Rect maxDimRect = new Rect(0, 0, reqWidth, reqHeight);

                    Bitmap scaledBitmap = null;

                    // Stretches to reqWidth x reqHeight without keeping the aspect ratio.
                    if (resizeNoneOptions == RequestSizeOptions.RESIZE_EXACT) {

                        // this will modify the natural image aspect ratio.
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxDimRect.width(),
                                maxDimRect.height(), false);

                    } else {

                        final int sourceWidth = bitmap.getWidth();
                        final int sourceHeight = bitmap.getHeight();

                        // Compute the scaling factors to fit the new height and
                        // width, respectively.
                        // To cover the final image, the final scaling will be
                        // the bigger
                        // of these two.
                        final float xScale = (float) sourceWidth / reqWidth;
                        final float yScale = (float) sourceHeight / reqHeight;
                        // The larger ratio is taken so both sides fit. E.g. 4000x3000 into
                        // 1000x1000 gives xScale 4, yScale 3, scale 4, so 1000x750.
                        final float scale = Math.max(xScale, yScale);

                        // RESIZE_FIT also scales up: 500x250 into 1000x1000 gives scale 0.5, so
                        // 1000x500. RESIZE_INSIDE skips this when scale is 1 or less.
                        if ((scale > 1 && resizeNoneOptions == RequestSizeOptions.RESIZE_INSIDE)
                                || resizeNoneOptions == RequestSizeOptions.RESIZE_FIT) {
                            // calculated scaled size
                            final int scaledWidth = (int) (sourceWidth / scale);
                            final int scaledHeight = (int) (sourceHeight / scale);

                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                                    scaledHeight, false);

                        }

                        // Only RESIZE_CENTRE_CROP runs this branch. It produces a centered square
                        // crop stretched to reqWidth x reqHeight.
                        if (resizeNoneOptions == RequestSizeOptions.RESIZE_CENTRE_CROP) {
                            // cropping image - calculate x and y to center on
                            // cropped area
                            final int basisCrop = sourceHeight - sourceWidth > 0 ? sourceWidth
                                    : sourceHeight;
                            // basisCrop is the shorter side. For 4000x3000 the crop is 3000x3000,
                            // starting at x=500, y=0.
                            Rect rectCropBounds = new Rect(0, 0, sourceWidth, sourceHeight);
                            Rect rectTo = new Rect(rectCropBounds.centerX() - basisCrop / 2, rectCropBounds.centerY()
                                    - basisCrop / 2, rectCropBounds.centerX() + basisCrop / 2,
                                    rectCropBounds.centerY() + basisCrop / 2);

                            // From here resizedBitmap may be a new crop, not the input.
                            resizedBitmap = Bitmap.createBitmap(bitmap, rectTo.left, rectTo.top,
                                    rectTo.width(), rectTo.height(), null, true);

                            // perform a final scale against the cropped image
                            scaledBitmap = Bitmap.createScaledBitmap(resizedBitmap, maxDimRect.width(),
                                    maxDimRect.height(), false);

                        }

                    }

                    if (scaledBitmap != null) {

                        // When no crop ran, resizedBitmap is still the input, so the caller's
                        // bitmap is recycled here and must not be used afterwards.
                        if (scaledBitmap != resizedBitmap) {
                            resizedBitmap.recycle();
                        }

                        resizedBitmap = scaledBitmap;

                    }

                }

            }
        } catch (Exception e) {
            // On failure this returns whatever bitmap was last held, which may already be the
            // crop.
            Log.w("AIC","Failed to resize cropped image, return bitmap before resize", e);
        }
        return resizedBitmap;
    }

}
