/*
 * Handles the broadcast fired when a posted push notification is tapped. It rebuilds the message
 * from the intent extras and at once opens either the message's action URL in a viewing activity
 * or, when there is none, the app's launch activity.
 */
package com.obvefen.message.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.obvefen.core.util.Log;
import com.obvefen.message.api.MessagesManager;
import com.obvefen.message.api.data.NotificationMessage;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "ObveFen.PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The extras carry the message JSON under "com.obvefen.messagedata"; a null result opens
        // nothing.
        NotificationMessage notificationMessage = MessagesManager.getInstance().getPendingNotification(extras);

        if (notificationMessage == null) {
            Log.e(TAG, "Cannot parse notificationMessage from bundle extras! ");
            return;
        }

        String actionURL = notificationMessage.getActionURL();

        PendingIntent pendingIntent;
        // A null or empty URL takes the fallback branch; Uri.parse does not check the text, so any
        // other string becomes the view intent's data.
        if (actionURL != null && !actionURL.isEmpty()) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(actionURL));

            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), urlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Without an action URL there is nothing to view, so the app's launch activity is opened instead.

            Log.e(TAG, "Push notification message does not have any action url! Will open app.");
            PackageManager pm = context.getPackageManager();
            Intent intentLaunch = pm.getLaunchIntentForPackage(context.getPackageName());

            // Unlike the URL branch, this uses the fixed request code 0 and no flags, so a
            // matching earlier PendingIntent is reused as it is.
            pendingIntent = PendingIntent.getActivity(context, 0, intentLaunch, 0);
        }

        try {
            // Sending starts the chosen activity immediately; the receiver does not wait for any
            // result.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, String.format("Failed to send pendingIntent! %s", e.getMessage()));
        }
    }
}
