package com.obvefen.geofence.core;

import com.obvefen.core.util.Log;

public class LocationHelper {
    private static final String GOOGLE_PLAY_SERVICES_LOCATION_CLASS = "com.google.android.gms.location.FusedLocationProviderApi";
    private static final String TAG = "ObveFen.Location";

    /**
     * Boxed so that null means not checked yet; after the first call it holds true or false.
     */
    private static Boolean isGpsLocationAvailable = null;

    /**
     * Check whether Google Play Services location library is available.
     * @return true if the library class can be loaded, the result is cached after the first check
     */
    public static boolean isGpsLocationAvailable() {
        if (isGpsLocationAvailable != null) {
            return isGpsLocationAvailable;
        }

        try
        {
            // Loading the class by name needs no compile-time link to the library; a missing class
            // yields false instead of a crash.
            Class.forName(GOOGLE_PLAY_SERVICES_LOCATION_CLASS);
            isGpsLocationAvailable = true;
        }
        catch(ClassNotFoundException cnfe)
        {
            // Logged only on the first call, because later calls return the cached result.
            Log.e(TAG, "ObveFen Geofence feature needs Google Play Services location library, please make sure 'com.google.android.gms:play-services-location' is in the dependency! " + cnfe);
            isGpsLocationAvailable = false;
        }

        return isGpsLocationAvailable;
    }
}
