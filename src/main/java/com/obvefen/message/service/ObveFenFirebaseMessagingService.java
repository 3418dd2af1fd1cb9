/*
 * Receives Firebase data messages and shows them as system notifications. onMessageReceived builds
 * the message from the data map using the server key names, generatePendingIntent packs its JSON
 * into the tap target, and sendNotification posts it through NotificationCompat.
 * generatePendingIntent must set the shared pendingIntent field before sendNotification reads it.
 */
package com.obvefen.message.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvefen.core.util.Log;
import com.obvefen.message.api.MessagesManager;
import com.obvefen.message.api.data.NotificationMessage;
import com.obvefen.message.core.data.CoreNotificationMessage;

public class ObveFenFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "ObveFen.GCMService";

    protected PendingIntent pendingIntent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; a message without one posts nothing.
        if (remoteMessage != null && remoteMessage.getData() != null) {
            // Passing true selects the server key names such as "subtitle" and "action_type", and
            // also reports the received tracking URLs and, in the foreground, the in-app ones.
            NotificationMessage notificationMessage = new CoreNotificationMessage(remoteMessage.getData(), true);
            generatePendingIntent(notificationMessage);
        }
    }

    public void generatePendingIntent(NotificationMessage notificationMessage) {
        Bundle extras = new Bundle();
        extras.putString("com.obvefen.messagedata", notificationMessage.getJsonString());

        // With bundle extras off, NotificationReceiver handles the tap; with them on, the launch
        // activity gets the JSON directly.
        if (!MessagesManager.getInstance().isUseBundleExtrasEnabled()) {
            Intent broadcastIntent = new Intent(this, NotificationReceiver.class);
            broadcastIntent.putExtras(extras);

            // A time-based request code keeps each message's PendingIntent separate under
            // FLAG_UPDATE_CURRENT.
            pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

            if (launchIntent != null) {
                launchIntent.putExtras(extras);

                pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Log.e(TAG, "Cannot find launchIntent! Canceled sending notification.");
                // Without a launcher activity there is no tap target, so nothing is posted.
                return;
            }

        }
        sendNotification(notificationMessage);
    }

    public void sendNotification(NotificationMessage notificationMessage) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        PackageManager packageManager = getPackageManager();
        int appIcon = 0;
        try {
            appIcon = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format("Cannot find package app icon! %s", e.getMessage()));
        }
        Bitmap appIconBitmap = BitmapFactory.decodeResource(getResources(), appIcon);

        Notification notification;

        // Unlike the GCM service, no channel is created or set here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(appIcon)
                .setLargeIcon(appIconBitmap)
                .setAutoCancel(true)
                .setContentTitle(notificationMessage.getTitle())
                .setContentText(notificationMessage.getBody())
                .setContentIntent(pendingIntent);
        notification = builder.build();

        if (notificationManager != null) {
            // Id 0 for every message means each new notification replaces the previous one.
            notificationManager.notify(0 /* id */, notification);
        } else {
            Log.e(TAG, "Unable to send notification! NotificationManager is null.");
        }
    }
}
