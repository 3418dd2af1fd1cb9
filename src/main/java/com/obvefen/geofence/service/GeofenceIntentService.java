package com.obvefen.geofence.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.util.Log;
import com.obvefen.geofence.api.data.GeofenceEvent;
import com.obvefen.geofence.api.data.TriggeredEvent;
import com.obvefen.geofence.core.GeofenceController;
import com.obvefen.geofence.core.GeofenceErrorMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IntentService handles queued intents one at a time on a worker thread named after TAG, and stops
 * itself once the queue is empty.
 */
public class GeofenceIntentService extends IntentService {

    protected static final String TAG = "ObveFenGeofenceService";

    /**
     * The system creates services through a public no-argument constructor, so this one must stay.
     */
    public GeofenceIntentService() {
        super(TAG);
    }

    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "geofence service onCreate!");
    }
    /**
     * Handles incoming geofencing intents.
     * @param intent The Intent carrying the geofencing event.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        final GeofenceEvent _placeholder_check = null;
    }
}
