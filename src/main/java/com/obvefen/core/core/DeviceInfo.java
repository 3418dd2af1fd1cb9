/*
 * Builds the device description sent in the session request. It holds a persistent device id, the
 * platform, an advertiser id, a push token if one is stored, and nested carrier, profile and
 * customer maps. It reads the application context from SMPCore, so SMPStartup must have set that
 * context before getDeviceInfo runs.
 */
package com.obvefen.core.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obvefen.core.util.CPIHelper;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.core.util.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {
    private static final String TAG = "ObveFen.DeviceInfo";

    public static Map getDeviceInfo() {
        Context context = SMPCore.getInstance().getApplicationContext();

        // Raw maps are used because Gson serialises the whole structure as the request body.
        Map device = new HashMap();
        Map carrier = new HashMap();
        Map profile = new HashMap();
        Map customer = new HashMap();

        device.put("id", getOrCreateDeviceID());
        device.put("platform", "android");

        advertisingInfo(device, context);
        pushNotificationInfo(device);

        // The nested maps are inserted first and filled afterwards. The same objects are filled,
        // so the returned map holds their contents. The customer map stays empty because
        // customerInfo adds nothing.
        device.put("carrier", carrier);
        device.put("profile", profile);
        device.put("customer", customer);

        carrierInfo(context, carrier);
        profileInfo(context, profile);
        customerInfo(customer);

        return device;
    }

    /**
     * The first call generates a lowercase random UUID and stores it in the DeviceInfo preference
     * pool. Later calls return that same stored id.
     */
    private static String getOrCreateDeviceID() {
        String deviceId = SMPreferences.use(SMPreferences.Pools.DeviceInfo).getString("com.obvefen.device.id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().toLowerCase();
            SMPreferences.use(SMPreferences.Pools.DeviceInfo).setString("com.obvefen.device.id", deviceId);
        }
        return deviceId;
    }

    @SuppressLint("NewApi")
    private static void profileInfo(Context context, Map profile) {
        // The true argument asks for the daylight-saving form of the default time zone's long
        // name.
        String tz = TimeZone.getDefault().getDisplayName(true, TimeZone.LONG);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();

        // On JELLY_BEAN or later, getRealMetrics reports the full physical display. Older versions
        // fall back to getMetrics.
        if (Util.versionIsAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }

        // Produces a string such as "1080x1920". Locale.US keeps the digits ASCII whatever the
        // device locale is.
        String screen = String.format(Locale.US, "%dx%d", displayMetrics.widthPixels, displayMetrics.heightPixels);

        profile.put("model", Util.getModel());
        profile.put("version", Build.VERSION.INCREMENTAL);
        profile.put("screen", screen);
        profile.put("density", String.valueOf(context.getResources().getDisplayMetrics().density));
        profile.put("brand", Util.getBrand());
        profile.put("manufacturer", Build.MANUFACTURER);
        profile.put("locale", Locale.getDefault().toString());

        // The custom_locale key is added only after SMPCore.setCustomLocale has been given a
        // non-null locale.
        if (SMPCore.getInstance().getCustomLocale() != null){
            profile.put("custom_locale", Util.getCustomLocale(SMPCore.getInstance().getCustomLocale()));
        }

        profile.put("timezone", tz);
    }

    private static void carrierInfo(Context context, Map carrier) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The name falls back to "unknown" when null or empty. network_code falls back only
            // when null, so an empty operator string is sent as it is.
            carrier.put("name",
                (telephonyManager.getNetworkOperatorName() != null && !telephonyManager.getNetworkOperatorName().isEmpty()) ?
                    telephonyManager.getNetworkOperatorName() : "unknown");

            carrier.put("network_code", (telephonyManager.getNetworkOperator() == null) ?
                "unknown" : telephonyManager.getNetworkOperator());
        } else {
            carrier.put("name", "unknown");
            carrier.put("network_code", "unknown");
        }

        carrier.put("country_code", context.getResources().getConfiguration().mcc);
    }

    private static void advertisingInfo(Map device, Context context) {
        // When isGpsAvailable is true, the "gpadvertiserid" value is added only if
        // retrieveLimitAdTracking is false; otherwise advertiser_id is left out. In the other case
        // the "androiddeviceid" value is always added, with "none" as the fallback.
        if (CPIHelper.isGpsAvailable(context)) {
            CPIHelper.forceGetGpsInfo(context);
            String advertiserId = CPIHelper.retrieveDeviceId("gpadvertiserid", "none");
            if (!CPIHelper.retrieveLimitAdTracking()) {
                device.put("advertiser_id", advertiserId);
            }
        } else {
            device.put("advertiser_id", CPIHelper.retrieveDeviceId("androiddeviceid", "none"));
        }
    }

    private static void pushNotificationInfo(Map device) {
        // The default is an empty string, so a missing token simply leaves push_token out of the
        // map.
        String pushToken = SMPreferences.use(SMPreferences.Pools.PushNotificationFile).getString("registration_id", "");

        if (!pushToken.isEmpty()) {
            device.put("push_token", pushToken);
        }
    }

    private static void customerInfo(Map customer) {
    }
}
