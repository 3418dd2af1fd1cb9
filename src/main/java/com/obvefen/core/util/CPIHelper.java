package com.obvefen.core.util;

import android.content.Context;
import android.provider.Settings;

import com.obvefen.core.core.SMPCore;

import java.lang.reflect.Method;

/**
 * The device ids sent with a session: the Google Play advertising id (when the app carries the
 * Play services ads library and Play services are present) or the Android id.
 */
public class CPIHelper {
    private static final String TAG = "ObveFen.CPIHelper";
    private static final String ADVERTISING_ID_CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    public static boolean isGpsAvailable(Context context) {
        return advertisingIdClient() != null && Util.checkPlayServices(context);
    }

    /**
     * Reads the advertising id and the limit-ad-tracking choice from Play services (a blocking
     * call, not for the main thread) and keeps them for retrieveDeviceId and
     * retrieveLimitAdTracking.
     */
    public static void forceGetGpsInfo(Context context) {
        try {
            Method getInfo = advertisingIdClient().getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            boolean limited = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            SMPreferences.use(SMPreferences.Pools.GooglePlayServices)
                    .setString(SMPreferences.kAdvertising_ID_Key, id)
                    .setBoolean(SMPreferences.kIs_Limit_AD_Tracking_Enabled_Key, limited);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the advertising id", e);
        }
    }

    /**
     * kind "gpadvertiserid": the advertising id last read; "androiddeviceid": the Android id.
     * defaultValue when it is not known.
     */
    public static String retrieveDeviceId(String kind, String defaultValue) {
        String id = null;
        if ("gpadvertiserid".equals(kind)) {
            id = SMPreferences.use(SMPreferences.Pools.GooglePlayServices).getString(SMPreferences.kAdvertising_ID_Key, null);
        } else if ("androiddeviceid".equals(kind)) {
            Context context = SMPCore.getInstance().getApplicationContext();
            id = context != null ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
        }
        return id != null && !id.isEmpty() ? id : defaultValue;
    }

    public static boolean retrieveLimitAdTracking() {
        return SMPreferences.use(SMPreferences.Pools.GooglePlayServices).getBoolean(SMPreferences.kIs_Limit_AD_Tracking_Enabled_Key, false);
    }

    private static Class<?> advertisingIdClient() {
        try {
            return Class.forName(ADVERTISING_ID_CLIENT);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
