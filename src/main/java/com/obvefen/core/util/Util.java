package com.obvefen.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.Base64;
import android.util.Patterns;

import com.google.android.gms.common.GoogleApiAvailability;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.SMPCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class provides missing information in general part of the program
 * and common utility methods.
 */
public class Util {
    private static final String TAG = "ObveFen.Util";

    private static final int THUMBNAIL_SIZE = 1280;

    private static String _cameraPhotoPath;

    /**
     * Gets model of current device
     * @return Model as string
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Checks if the current Android SDK version is atleast the value
     * specified by the param
     */
    public static boolean versionIsAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }


    /**
     * Checks if current platform/device is supported by ObveFen
     * ObveFen requires Android API version 14 or greater
     *
     * @return isSupported true - if current platform is supported; otherwise, false
     */
    public static boolean isSupportedPlatform() {
        // ObveFen requires API level 14 or greater.
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * Gets the current PID of the application
     * @return PID of application
     */
    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * Gets the localized string by resource id defined by {@code resId}.
     * @return resource string identified by {@code resId}
     */
    public static String getString(@StringRes int resId) {
        // Without an application context, this logs and returns an empty string instead of
        // throwing.
        if (SMPCore.getInstance().getApplicationContext() == null) {
            Log.e(TAG, "Please set application context before making getString call! "
                    + "You could call ObveFen.setApplicationContext() in your Application class.");
            return "";
        }
        return SMPCore.getInstance().getApplicationContext().getString(resId);
    }

    /**
     * Checks if the given {@code email} is of valid email. Returns true if {@code email} is not null and it is a valid e-mail.
     */
    public static boolean isEmailValid(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks if the given {@code password} is of valid password. Returns true if password is not null and it's lenght is greater than 0.
     */
    public static boolean isPasswordValid(CharSequence password) {
        return password != null && password.length() > 0;
    }

    /**
     * Checks if the given {@code phoneNumber} is of valid phone number. Returns true if a phone number is not null and
     * matches the general phone number pattern. Otherwise it returns false.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && Patterns.PHONE.matcher(phoneNumber).matches();
    }

    /**
     * Checks if the device supports Google Play Services.
     * @param context
     * @return true if the user's device running a compatible version of Google Play Services is supported, false otherwise.
     */
    public static boolean checkPlayServices(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // 0 is ConnectionResult.SUCCESS. Errors the user could resolve still return false; they
        // are only left unlogged.
        if (resultCode != 0) {
            if (!GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                Log.e(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Converts the {@link android.graphics.Bitmap} to Base64 String
     * @param bitmap bitmap data
     * @return Base64 string of the bitmap
     */
    public static String convertBitmapToBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 JPEG, so transparency is lost. NO_WRAP keeps the Base64 output on one line
        // with no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte [] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter true smooths the rotated pixels. A new bitmap is returned and source is left as
        // it is.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap getThumbnail(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // The image is read twice. The first pass only reads the bounds, and the stream is
            // then spent, so a fresh stream is opened for the real decode.
            InputStream input = ctx.getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            if (input != null) {
                input.close();
            }

            // BitmapFactory reports -1 when the bounds could not be decoded, so an unreadable
            // image yields null.
            if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
                return null;

            int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                    : onlyBoundsOptions.outWidth;

            // Integer division happens before widening to double, so a 4000 px side gives 4000 /
            // 1280 = 3 and a ratio of 3.0. Sides of 1280 or less keep 1.0.
            double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE)
                    : 1.0;

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
            input = ctx.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            if (input != null) {
                input.close();
            }
            return bitmap;
        } catch (IOException e) {
            Log.i(TAG,"Cannot get bitmap from file path!" + uri.toString());
            return null;
        }
    }

    /**
     * Rounds the ratio down to a power of two, the only sample sizes BitmapFactory honours
     * exactly. For example 3.0 gives 2, 5.9 gives 4, and anything below 1 gives 1. A 4000x3000
     * image at sample size 2 decodes as 2000x1500.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio){
        int k = Integer.highestOneBit((int)Math.floor(ratio));
        if(k==0) return 1;
        else return k;
    }

    public static Bitmap generateBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        Bitmap bmp = getThumbnail(SMPCore.getInstance().getApplicationContext(), uri);
        try {
            _cameraPhotoPath = uri.toString();
            String path;
            // The EXIF path is _cameraPhotoPath minus its first five characters. That stored path
            // is taken from the uri argument. A path of four characters or fewer becomes
            // empty.
            if (_cameraPhotoPath != null && _cameraPhotoPath.length() > 4) {
                path = _cameraPhotoPath.substring(5);
            } else {
                path = "";
            }
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bmp = rotateBitmap(bmp, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bmp = rotateBitmap(bmp, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bmp = rotateBitmap(bmp, 270);
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG,"Cannot get exif info from file path!" + uri.toString());
        }
        return bmp;
    }

    @SuppressWarnings("unused")
    public static Locale getLocale() {
        return Locale.getDefault();
    }


    public static String getCustomLocale(Locale locale) {
        if (locale != null) {
            // Language, then the lower-cased country, for example "en-us". A locale without a
            // country gives "en-".
            return locale.getLanguage() + "-" + locale.getCountry().toLowerCase();
        }
        return "";
    }

    public static int intValue(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // A Double is truncated toward zero, so 2.9 becomes 2. Unparsable strings and other
            // types fail the parse or cast and return defaultValue.
            if (value instanceof Double) {
                return ((Double)value).intValue();
            } else if (value instanceof String) {
                return Integer.parseInt((String)value);
            } else if (value instanceof Integer) {
                return (Integer)value;
            }
            return (Integer) value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static String makeID(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            return (String)value;
        } else if (value instanceof Double) {
            // US locale and no decimals, so 12345.0 becomes "12345" rather than "12345.0". Halves
            // round up, so 2.5 becomes "3".
            return String.format(Locale.US, "%.0f", (Double) value);
        }
        return "" + value;
    }

    public static boolean booleanValue(Object value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else if (value instanceof String) {
                // Any string other than "true", in any letter case, yields false, not
                // defaultValue. Non-Boolean, non-String values yield defaultValue.
                return Boolean.parseBoolean((String)value);
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public static double doubleValue(Object value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            if (value instanceof Double) {
                return (Double)value;
            } else if (value instanceof String) {
                return Double.parseDouble((String)value);
            }
            // Only Double and String are accepted. An Integer fails this cast and returns
            // defaultValue.
            return (Double)value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Method to remove any values that are null or the string "null" from a dictionary.
     * @param inputDictionary
     * @return De-null'd dictionary
     */
    public static Map<String, Object> deNull(Map<String, Object> inputDictionary) {
        Map<String, Object> outputDictionary = new HashMap<>();
        for (Map.Entry<String, Object> inputEntry : inputDictionary.entrySet()) {
            // Filter out null objects.
            if ((inputEntry.getValue() == null) || inputEntry.getValue().equals("null")) {
                continue;
            }

            // Check for sub-objects.
            if (inputEntry.getValue() instanceof List) {
                outputDictionary.put(inputEntry.getKey(), deNull((List) inputEntry.getValue()));
            } else if (inputEntry.getValue() instanceof Map) {

                outputDictionary.put(inputEntry.getKey(), deNull((Map<String, Object>) inputEntry.getValue()));
            } else {
                outputDictionary.put(inputEntry.getKey(), inputEntry.getValue());
            }
        }

        return outputDictionary;
    }

    private static List deNull(List inputList) {
        List outputList = new ArrayList();
        for (Object inputValue : inputList) {

            // Filter out null objects.
            if ((inputValue == null) || inputValue.equals("null")) {
                continue;
            }

            // Check for sub-objects.
            if (inputValue instanceof List) {
                outputList.add(deNull((List) inputValue));
            } else if (inputValue instanceof Map) {

                outputList.add(deNull((Map<String, Object>) inputValue));
            } else {
                outputList.add(inputValue);
            }
        }

        return outputList;
    }


    /**
     * Method to remove any values that are empty arrays/dictionaries from a dictionary.
     * This method will not modify the input but will return a new dictionary.
     * @param inputMap
     * @return Pruned dictionary
     */
    public static Map prune(Map<String, Object> inputMap) {
        if (inputMap == null) {
            return null;
        }

        Map outputMap = new HashMap();
        for (Map.Entry<String, Object> inputEntry : inputMap.entrySet()) {
            // Nested maps and lists are pruned first and dropped if they end up empty. So
            // {a:{b:{}}} becomes {}. Null values are kept as they are.
            if (inputEntry.getValue() instanceof Map) {
                Map inputValueMap = prune((Map) inputEntry.getValue());
                // skip empty map
                if (inputValueMap != null && inputValueMap.size() > 0) {
                    outputMap.put(inputEntry.getKey(), inputValueMap);
                }
            } else if (inputEntry.getValue() instanceof List) {
                List inputValueList = prune((List) inputEntry.getValue());
                // skip empty list
                if (inputValueList != null && inputValueList.size() > 0) {
                    outputMap.put(inputEntry.getKey(), inputValueList);
                }
            } else {
                outputMap.put(inputEntry.getKey(), inputEntry.getValue());
            }
        }
        return outputMap;
    }

    private static List prune(List inputList) {
        if (inputList == null) {
            return null;
        }

        List outputList = new ArrayList();
        for (Object inputValue : inputList) {
            // Check for sub-objects.
            if (inputValue instanceof Map) {
                Map inputMap = prune((Map<String, Object>) inputValue);
                if (inputMap != null && inputMap.size() > 0) {
                    outputList.add(inputMap);
                }
            } else if (inputValue instanceof List) {
                List list = prune((List) inputValue);
                if (list != null && list.size() > 0) {
                    outputList.add(list);
                }
            } else {
                outputList.add(inputValue);
            }
        }
        return outputList;
    }


    public static Date dotnetDateTime(String value) {
        if (value == null) {
            return null;
        }

        Date date = null;
        value = value.replaceFirst("(\\.\\d{3})\\d+", "$1");
        List<String> formats = new ArrayList<String>() {
            {
                // The millisecond pattern must come first. parse() accepts a matching prefix and
                // ignores trailing text, so the shorter pattern would also match and drop the
                // milliseconds.
                add("yyyy-MM-dd'T'HH:mm:ss.SSS");
                add("yyyy-MM-dd'T'HH:mm:ss");
            }
        };
        // Try each format in turn until one parses.
        for (String format : formats) {
            try {
                // No time zone is set, so values are read in the device's default zone. Lenient
                // parsing rolls out-of-range fields over, so month 13 becomes January of the next
                // year. If no pattern matches, the result is null.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setLenient(true);
                date = sdf.parse(value);
                break;
            } catch (Exception ex) {
                // let's try the next one
            }
        }
        return date;
    }

    @SuppressWarnings("unchecked")
    public static <out> out getPath(Map object, String path, Class<out> expectedClass) {
        if (object == null) {
            return null;
        }

        if (path == null || path.length() == 0) {
            return null;
        }

        String[] components = path.split("[.]");

        Object value = null;
        int depth = 0;

        for (String part : components) {
            value = object.get(part);
            depth++;
            // The walk stops at the first value that is not a map. If that happens before the
            // last part of the path, the result is null.
            if (value != null && value instanceof Map) {
                object = (Map)value;
            } else {
                if (depth < components.length) {
                    value = null;
                }
                break;
            }
        }
        if (value != null && expectedClass.isInstance(value)) {
            return (out)value;
        } else {
            return null;
        }

    }

    @SuppressWarnings("unchecked")
    public static <in> Map putPath(Map object, in value, String path) {
        Map returnMap;
        if (value == null) {
            return null;
        }
        if (path == null || path.length() == 0) {
            return null;
        }
        if (object == null) {
            return null;
        }

        String[] components = path.split("[.]");
        if (components.length == 0) {
            return null;
        }
        if (components.length == 1) {
            object.put(path, value);
        }

        Map tmp = object;
        for (int ii=0; ii < components.length - 1; ii++) {
            Object part = tmp.get(components[ii]);
            Map cur;
            // A missing or non-map intermediate value is replaced by a new map, overwriting what
            // was there. For "a.b.c" this ensures object.a.b exists before c is set.
            if (part != null && part instanceof Map) {
                cur = (Map)part;
            } else {
                cur = new HashMap<>();
            }
            tmp.put(components[ii], cur);
            tmp = cur;
        }
        tmp.put(components[components.length - 1], value);
        // The caller's map is changed in place and the same instance is returned. A null value,
        // path or map returns null and changes nothing.
        returnMap = object;
        return returnMap;
    }

    public static class Waiter {
        protected static final long TIMEOUT_SECONDS = 30 * 1000;

        @SuppressWarnings("WeakerAccess")
        public boolean done;

        public ObveFenError error;

        public void waitForSeconds(int secs) {
            // The condition is never met, so this always blocks for the full number of seconds.
            waitOnCondition(new WaitCondition() {
                @Override
                public boolean isDone() {
                    return false;
                }
            }, secs);
        }

        synchronized void waitOnCondition(WaitCondition condition, long seconds) {
            long tval = System.currentTimeMillis() / 1000;

            boolean conditionMet = condition.isDone();
            while (!conditionMet && System.currentTimeMillis() / 1000 - tval < seconds) {
                try {
                    // wait() releases this monitor, so another thread can set done and notify.
                    // Otherwise the condition is polled once a second. Elapsed time is counted in
                    // whole seconds.
                    this.wait(1000);
                    conditionMet = condition.isDone();
                    if (Log.isDebugLoggable(TAG)) {
                        Log.d(TAG, String.format(Locale.getDefault(), "Time left: %d", System.currentTimeMillis() - tval));
                    }

                } catch (InterruptedException e) {
                    Log.getStackTraceString(e);
                }
            }
        }

        public void reset() {
            this.done = false;
            this.error = null;
        }

        /**
         * Runs under the same monitor as waitOnCondition, which re-enters it. The result is done
         * as read after the wait ends, whether or not the time ran out.
         */
        public synchronized boolean waitOnDone(int seconds) {
            waitOnCondition(new WaitCondition() {
                @Override
                public boolean isDone() {
                    return done;
                }
            }, seconds);

            return done;
        }

        interface WaitCondition {
            boolean isDone();
        }
    }
}
