/*
 * Looks up the device's newest last known location and formats it for a header.
 * isLocationPermissionGranted gates getLocation, which getFormattedLocationString calls, and each
 * step reads the application context from the SMPCore singleton.
 */
package com.obvefen.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.obvefen.core.core.SMPCore;

import java.util.Locale;

/**
 * The device's last known location, for the events' location and the Geo-Position header.
 */
public class LocationHelper {
    private static final String TAG = "ObveFen.Location";

    /**
     * True when fine or coarse location is granted; either one is enough. False while the core has
     * no application context.
     */
    public static boolean isLocationPermissionGranted() {
        Context context = SMPCore.getInstance().getApplicationContext();
        return context != null
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /** The newest last known location of the enabled providers; null without permission or fix. */
    public static Location getLocation() {
        if (!isLocationPermissionGranted()) {
            return null;
        }
        LocationManager manager = (LocationManager) SMPCore.getInstance().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager != null) {
            try {
                // getProviders(true) lists only enabled providers. The newest fix by time wins,
                // not the most accurate: a GPS fix at 1000 ms loses to a network fix at 1500 ms.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            } catch (SecurityException e) {
                // Permission can still fail at this call; any fix found before the exception is
                // kept and returned.
                Log.e(TAG, "Location permission was refused", e);
            }
        }
        return newest;
    }

    /** "latitude;longitude;epu=accuracy in metres", or null without a location. */
    public static String getFormattedLocationString() {
        Location location = getLocation();
        if (location == null) {
            return null;
        }
        // Locale.US keeps the decimal point a dot, and %f gives six decimals, e.g.
        // 48.137154;11.576124.
        String position = String.format(Locale.US, "%f;%f", location.getLatitude(), location.getLongitude());
        // Accuracy is rounded to whole metres: 12.6 gives ";epu=13".
        return location.hasAccuracy() ? String.format(Locale.US, "%s;epu=%.0f", position, location.getAccuracy()) : position;
    }
}
