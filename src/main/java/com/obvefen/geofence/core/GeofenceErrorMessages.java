package com.obvefen.geofence.core;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Names the status codes of the geofencing API for the log.
 */
public class GeofenceErrorMessages {

    private GeofenceErrorMessages() {
    }

    public static String getErrorString(int errorCode) {
        return GeofenceStatusCodes.getStatusCodeString(errorCode);
    }
}
