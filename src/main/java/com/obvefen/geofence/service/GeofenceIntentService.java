/*
 * Receives geofence transition intents on an IntentService worker thread and maps each triggering
 * geofence back to a GeofenceEvent through the controller's map, keyed by request id. Each match
 * is wrapped with the triggering location in a TriggeredEvent and handed to
 * controller.notifyEventTriggered, while its name is collected. In debug mode the collected names
 * are shown in one notification. Error events, a missing event or an unavailable controller end
 * handling before any listener is notified.
 */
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

public class GeofenceIntentService extends IntentService {

    /**
     * Serves as the worker thread name, log tag, notification title and, through its hash code,
     * the notification id.
     */
    protected static final String TAG = "ObveFenGeofenceService";

    public GeofenceIntentService() {
        super(TAG);
    }

    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "geofence service onCreate!");
    }
    /**
     * Handles incoming geofencing intents: each triggering geofence is the GeofenceEvent registered
     * under its request id, handed to the controller's listener; in debug mode a notification shows it.
     * @param intent The Intent carrying the geofencing event.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Decoded before the controller is fetched; either being null stops handling silently.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        GeofenceController controller = GeofenceController.getInstance(getApplicationContext());
        if (geofencingEvent == null || controller == null) {
            return;
        }
        if (geofencingEvent.hasError()) {
            Log.e(TAG, "Error on handling geofence intent: " + GeofenceErrorMessages.getErrorString(geofencingEvent.getErrorCode()));
            return;
        }
        Location location = geofencingEvent.getTriggeringLocation();
        Map<String, GeofenceEvent> events = controller.getGeofenceEventsMap();
        List<String> names = new ArrayList<>();
        List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
        // A null triggering list is treated as empty, so nothing is notified.
        for (Geofence geofence : geofences != null ? geofences : new ArrayList<Geofence>()) {
            GeofenceEvent event = events.get(geofence.getRequestId());
            // Geofences whose request id has no entry in the map are skipped and get neither a
            // listener call nor a name.
            if (event != null) {
                controller.notifyEventTriggered(new TriggeredEvent(location, event));
                names.add(event.getEventName());
            }
        }
        // For matched names "Home" and "Office" the notification text is "Home, Office".
        if (controller.isDebugMode() && !names.isEmpty()) {
            sendNotification(TextUtils.join(", ", names));
        }
    }

    private void sendNotification(String text) {
        PackageManager packageManager = getPackageManager();
        int appIcon = 0;
        try {
            // If the package lookup fails, appIcon stays 0 and the notification is still built
            // with it.
            appIcon = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format("Cannot find package app icon! %s", e.getMessage()));
        }
        Bitmap appIconBitmap = BitmapFactory.decodeResource(getResources(), appIcon);
        Intent launchIntent = packageManager.getLaunchIntentForPackage(getPackageName());
        // Apps without a launch intent get a notification with no tap action; FLAG_UPDATE_CURRENT
        // lets a repeat replace an earlier pending intent's extras.
        PendingIntent pendingIntent = launchIntent == null ? null
                : PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed id means each new debug notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(TAG.hashCode(), new NotificationCompat.Builder(this)
                    .setSmallIcon(appIcon)
                    .setLargeIcon(appIconBitmap)
                    .setAutoCancel(true)
                    .setContentTitle(TAG)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .build());
        }
    }
}
