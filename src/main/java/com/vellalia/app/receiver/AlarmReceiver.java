/*
 * Handles alarm broadcasts. After a boot it schedules again every reminder of the current user
 * through DataManager.setupReminder. Any other intent shows a notification built from the intent
 * extras for ID, title, body and kind. The kind string is both the channel ID and the switch for
 * the tap action: "new_achievement" opens AchievementActivity with the UID of the user's last
 * achievement.
 */
package com.vellalia.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.AchievementActivity;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.base.WakeLocker;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserReminder;
import com.google.common.collect.Iterables;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if(intent == null){
            return;
        }
        String action = intent.getAction();

        // Only the boot action takes this branch; every other action, including a null one, posts
        // a notification.
        if (action != null && action.equals("android.intent.action.BOOT_COMPLETED")) {
            // Set the alarms again after a reboot.
            for(UserReminder userReminder : DataManager.getInstance().getCurrentUser().getReminders()){
                DataManager.getInstance().setupReminder(userReminder);
            }
        }else {
            WakeLocker.acquire(context);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If there is no notification manager, the method returns and posts nothing.
            if (notificationManager == null) return;

            // The ID defaults to 0 when the extra is missing. A later notification with the same
            // ID replaces the one already shown.
            int notificationID = intent.getIntExtra("notificationID", 0);
            String notificationUID = intent.getStringExtra("notificationUID");

            String title = intent.getStringExtra("notificationTitle");
            String body = intent.getStringExtra("notificationBody");
            String kind = intent.getStringExtra("notificationKind");

            // From Android 8 a notification shows only in an existing channel: one per kind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel takes this notification's title as its name. Creating a channel
                // whose ID already exists keeps its original importance.
                notificationManager.createNotificationChannel(new NotificationChannel(kind, title, NotificationManager.IMPORTANCE_HIGH));
            }
            notificationManager.notify(notificationID, getNotification(context, title, body, kind));
        }

    }

    /**
     * Builds the notification to show for the given kind.
     * @return The ready to use notification.
     */
    private Notification getNotification(Context context, String title, String body, String kind) {
        // kind also serves as the channel ID (onReceive creates the channel). kind must be
        // non-null, because it is compared below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, kind);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Tapping the notification dismisses it.
        builder.setAutoCancel(true);

        // Before Android 8 this priority sets how prominent the notification is; from Android 8
        // the channel importance does.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // START : Build action in notification
        if(kind.equals("new_achievement")){
            Intent intent = new Intent(BaseApplication.getContext(), AchievementActivity.class);

            User user = DataManager.getInstance().getCurrentUser();

            // The achievement extra is added only when the user has any achievements, and it takes
            // the last one in list order.
            if (user.getAchievements().size() > 0) {
                intent.putExtra(Constants.INTENT_EXTRA_ACHIEVEMENT_UID, Iterables.getLast(user.getAchievements()).getAchievement().getUID());
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every achievement notification share
            // one PendingIntent, so the newest extras replace older ones, and tapping an older
            // notification opens with the latest UID.
            PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        // END : Build action in notification
        // Notification sound
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        return builder.build();
    }

}
