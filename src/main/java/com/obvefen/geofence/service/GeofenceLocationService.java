package com.obvefen.geofence.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvefen.geofence.core.GeofenceController;

/**
 * Started by GeofenceManager.startGeofenceService: keeps the geofence controller running (it
 * fetches the geofence events around the device and registers them), with the listener the
 * manager gave it.
 */
public class GeofenceLocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GeofenceController controller = GeofenceController.getInstance(getApplicationContext());
        if (controller != null) {
            controller.startGeofenceService(null);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
