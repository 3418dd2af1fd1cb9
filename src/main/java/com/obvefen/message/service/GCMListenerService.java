/*
 * Turns an incoming push data bundle into a system notification. onMessageReceived builds a
 * CoreNotificationMessage, generatePendingIntent packs its JSON into the tap target, and
 * sendNotification posts the notification with that target. The last two share the pendingIntent
 * field, so generatePendingIntent has to run first, and when it returns early nothing is posted.
 */
package com.obvefen.message.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.obvefen.core.util.Log;
import com.obvefen.message.api.MessagesManager;
import com.obvefen.message.api.data.NotificationMessage;
import com.obvefen.message.core.data.CoreNotificationMessage;

public class GCMListenerService extends GcmListenerService {
    private static final String TAG = "ObveFen.GCMService";

    /**
     * Tap target written by generatePendingIntent and read by sendNotification; each new message
     * overwrites it.
     */
    protected PendingIntent pendingIntent;

    public void onMessageReceived(String from, Bundle data) {
        if (!data.isEmpty()) { // has effect of unparcelling Bundle
            // The Bundle constructor also reports the received tracking URLs and, while the app is
            // in the foreground, the in-app tracking URLs.
            NotificationMessage notificationMessage = new CoreNotificationMessage(data);
            generatePendingIntent(notificationMessage);
        }
    }

    public void generatePendingIntent(NotificationMessage notificationMessage) {
        Bundle extras = new Bundle();
        extras.putString("com.obvefen.messagedata", notificationMessage.getJsonString());

        // With bundle extras off, a tap broadcasts to NotificationReceiver, which opens the action
        // URL; with them on, the app's launch activity receives the JSON directly.
        if (!MessagesManager.getInstance().isUseBundleExtrasEnabled()) {
            Intent broadcastIntent = new Intent(this, NotificationReceiver.class);
            broadcastIntent.putExtras(extras);

            // The request code comes from the current time so each message gets its own
            // PendingIntent; under FLAG_UPDATE_CURRENT a repeated code would replace the extras of
            // an earlier notification's intent.
            pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Null when the package declares no launcher activity, which is why the message is
            // dropped below.
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

            if (launchIntent != null) {
                launchIntent.putExtras(extras);

                pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Log.e(TAG, "Cannot find launchIntent! Canceled sending notification.");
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
            // If the lookup throws, appIcon stays 0 and is still passed to the bitmap decoder and
            // the builder.
            appIcon = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format("Cannot find package app icon! %s", e.getMessage()));
        }
        Bitmap appIconBitmap = BitmapFactory.decodeResource(getResources(), appIcon);

        Notification notification;

		// From Android O every notification must name a channel, so the channel is registered with
		// the manager before the builder refers to it by id; registering the same id again on
		// later messages does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "test";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,"sefe", importance);

            notificationChannel.setDescription("TEST");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);

            notification = new Notification.Builder(this)
                    .setSmallIcon(appIcon)
                    .setLargeIcon(appIconBitmap)
                    .setAutoCancel(true)
                    .setContentTitle(notificationMessage.getTitle())
                    .setContentText(notificationMessage.getBody())
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .build();
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(appIcon)
                    .setLargeIcon(appIconBitmap)
                    .setAutoCancel(true)
                    .setContentTitle(notificationMessage.getTitle())
                    .setContentText(notificationMessage.getBody())
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        }

        if (notificationManager != null) {
            // Every message uses id 0, so a new notification replaces the one still shown.
            notificationManager.notify(0 /* id */, notification);
        } else {
            Log.e(TAG, "Unable to send notification! NotificationManager is null.");
        }
    }
}
