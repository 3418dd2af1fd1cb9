/*
 * Process-wide singleton facade that starts and stops GeofenceLocationService and forwards
 * listener and configuration settings to a GeofenceController. The controller is bound once, in
 * the private constructor, to an application context taken from the caller or from SMPCore. Each
 * instance method first passes isGeofenceServiceAvailable, which needs GPS location to be
 * available according to LocationHelper and a bound controller. When that check fails, the call
 * does nothing, or returns an empty list, null or false. Calling reset drops the singleton so that
 * the next getInstance builds a fresh manager.
 */
package com.obvefen.geofence.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.obvefen.core.core.SMPCore;
import com.obvefen.core.util.Log;
import com.obvefen.geofence.api.data.GeofenceEvent;
import com.obvefen.geofence.core.GeofenceController;
import com.obvefen.geofence.core.LocationHelper;
import com.obvefen.geofence.service.GeofenceLocationService;

import java.util.ArrayList;
import java.util.List;

public class GeofenceManager {
    private static GeofenceManager instance;
    private static final String TAG = "ObveFen.Geofence";
    private GeofenceController geofenceController;

    /**
     * If neither the argument nor SMPCore yields a context, geofenceController stays null, so
     * every later availability check fails and logs an error.
     */
    private GeofenceManager(Context context) {
        if (context == null) {
            // Fall back to the core SDK's application context
            Context applicationContext = SMPCore.getInstance().getApplicationContext();
            if (applicationContext == null) {
                Log.e(TAG, "Cannot find context! Geofence manager initiation failed. ");
                return;
            }
            this.geofenceController = GeofenceController.getInstance(applicationContext);
            return;
        }
        // Passes the application context of the given context to the controller, not the caller's
        // context itself.
        this.geofenceController = GeofenceController.getInstance(context.getApplicationContext());
    }

    public static synchronized GeofenceManager getInstance() {
        return getInstance(null);
    }

    /**
     * The context is used only on the first call; later calls ignore the argument and return the
     * existing instance, even if that first build ended with no controller. The method is
     * synchronized so that concurrent first calls create a single manager.
     */
    public static synchronized GeofenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceManager(context);
        }
        return instance;
    }

    /**
     * Only clears the static reference; it does not stop a running service or touch the
     * controller.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public void startGeofenceService() {
        startGeofenceService(null);
    }

    /**
     * The listener, which may be null as in the no-argument overload, is set on the controller
     * before startService is issued.
     */
    public void startGeofenceService(GeofenceListener geofenceListener) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setGeofenceListener(geofenceListener);
            Intent intent = new Intent(this.geofenceController.getContext(), GeofenceLocationService.class);
            this.geofenceController.getContext().startService(intent);
        }
    }

    /**
     * Stops the Android service first, then tells the controller; both steps are skipped when the
     * availability check fails.
     */
    public void stopGeofenceService() {
        if (isGeofenceServiceAvailable()) {
            Intent intent = new Intent(this.geofenceController.getContext(), GeofenceLocationService.class);
            this.geofenceController.getContext().stopService(intent);
            this.geofenceController.stopGeofenceService();
        }
    }

    public void setGeofenceListener(GeofenceListener geofenceListener) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setGeofenceListener(geofenceListener);
        }
    }

    public boolean isStarted() {
        return isGeofenceServiceAvailable() && this.geofenceController.isStarted();
    }

    /**
     * Returns a new empty list rather than null when unavailable, so callers can iterate without a
     * null check.
     */
    public List<GeofenceEvent> getGeofenceEventsList() {
        if (isGeofenceServiceAvailable()) {
            return this.geofenceController.getGeofenceEventsList();
        }
        return new ArrayList<>();
    }

    /**
     * Returns null when the availability check fails, so callers must handle a null location.
     */
    public Location getLastLocation() {
        if (isGeofenceServiceAvailable()) {
            return this.geofenceController.getLastLocation();
        }
        return null;
    }

    public void setDebugMode(boolean debugMode) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setDebugMode(debugMode);
        }
    }

    public void setEventsCount(int eventsCount) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setEventsCount(eventsCount);
        }
    }

    public void setLocationUpdateInterval(long locationUpdateInterval) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setLocationUpdateInterval(locationUpdateInterval);
        }
    }

    public void setFastestLocationUpdateInterval(long fastestLocationUpdateInterval) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setFastestLocationUpdateInterval(fastestLocationUpdateInterval);
        }
    }

    public void setRetryTimes(int retryTimes) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setDefaultRetryTimes(retryTimes);
        }
    }

    public void allowMockLocationProvider(boolean allowMockLocationProvider) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.allowMockLocationProvider(allowMockLocationProvider);
        }
    }

    public void setCustomGeofenceService(Class clazz) {
        if (isGeofenceServiceAvailable()) {
            this.geofenceController.setCustomGeofenceService(clazz);
        }
    }

    /**
     * Evaluated on every call rather than cached, so a change in GPS availability takes effect on
     * the next call; each failure writes an error log entry.
     */
    private boolean isGeofenceServiceAvailable() {
        if (LocationHelper.isGpsLocationAvailable() && this.geofenceController != null) {
            return true;
        }
        Log.e(TAG, "Geofence service availability check failed! ");
        return false;
    }
}
