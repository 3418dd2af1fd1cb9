/*
 * Exercises the dashboard's reminders against the ShadowAlarmManager of the Robolectric
 * application. The first test toggles the returning user's first reminder, adds a fourth through
 * EditReminderActivity, edits it and deletes it. After each step it checks that the RecyclerView,
 * the stored UserReminder list and the scheduled alarms agree. The second test arms one reminder
 * and fires its PendingIntent to see the notification posted. It then cancels that alarm and
 * broadcasts BOOT_COMPLETED to check the alarm is set again. Screens.leave and Screens.comeBack
 * move the main screen through its lifecycle around each visit to the editor.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.vellalia.app.activities.EditReminderActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.UserReminder;
import com.vellalia.app.widgets.StyledTimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reminders on the dashboard are switched, added, edited and deleted; a due one posts its notification; boot re-arms them. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The application context is the one whose AlarmManager and NotificationManager the assertions
     * read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records every alarm set or cancelled through this context's AlarmManager.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void remindersAreSwitchedAddedEditedAndDeleted() {
        MainActivity main = AppStart.launchReturningUser();
        // A returning user starts with three reminders, the first named by
        // R.string.user_reminder_001.
        assertEquals(3, reminderCount(main));
        assertEquals(context.getString(R.string.user_reminder_001), Screens.text(row(main, 0), R.id.alarm_name));
        // the delete button stays under the row until edit mode slides the row open
        assertTrue(row(main, 0).findViewById(R.id.alarm_delete_button).getZ() <= row(main, 0).findViewById(R.id.wrap_container).getZ());
        // The switch drives getCanSnooze: on gives true and one scheduled alarm, and off gives
        // false and no alarms.
        row(main, 0).findViewById(R.id.alarm_switch).performClick();
        assertTrue(reminders().get(0).getCanSnooze());
        assertEquals(1, alarms.getScheduledAlarms().size());
        row(main, 0).findViewById(R.id.alarm_switch).performClick();
        assertFalse(reminders().get(0).getCanSnooze());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        main.findViewById(R.id.add_reminder_button).performClick();
        // The editor is started but not run over the main screen, so main is paused and stopped by
        // hand here.
        Screens.leave(main);
        EditReminderActivity add = AppStart.next(EditReminderActivity.class);
        // Saving with an empty name only shows an alert, and the editor stays open.
        add.findViewById(R.id.update_reminder_button).performClick();
        assertEquals(context.getString(R.string.alarm_name_field_need_be_filled),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.alarm_name_input)).setText("Night mask");
        StyledTimePicker time = add.findViewById(R.id.timePicker);
        // 12 and 10 on the picker show as "12:10" with the PM period label.
        time.setHour(12);
        time.setMinute(10);
        ((CheckBox) add.findViewById(R.id.specific_days_monday_radioButton)).setChecked(true);
        // Pending main-looper work runs before save, so the picker and checkbox values are in
        // place.
        Screens.idle();
        add.findViewById(R.id.update_reminder_button).performClick();
        assertTrue(add.isFinishing());
        Screens.comeBack(main);
        assertEquals(4, reminderCount(main));
        assertEquals("12:10", Screens.text(row(main, 3), R.id.alarm_time));
        assertEquals(context.getString(R.string.alarm_period_pm), Screens.text(row(main, 3), R.id.alarm_period));
        // The new Monday reminder's alarm is read in the default Calendar zone: day MONDAY, hour
        // 12, repeating every INTERVAL_DAY * 7, that is weekly.
        ShadowAlarmManager.ScheduledAlarm monday = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(monday.triggerAtTime);
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY * 7, monday.interval);

        main.findViewById(R.id.edit_reminder_button).performClick();
        // Idling lets edit mode open the rows before the update button is tapped.
        Screens.idle();
        row(main, 3).findViewById(R.id.alarm_update_button).performClick();
        Screens.leave(main);
        // The editor opens filled with the stored name "Night mask".
        EditReminderActivity edit = AppStart.next(EditReminderActivity.class);
        assertEquals("Night mask", ((EditText) edit.findViewById(R.id.alarm_name_input)).getText().toString());
        ((EditText) edit.findViewById(R.id.alarm_name_input)).setText("Night serum");
        ((StyledTimePicker) edit.findViewById(R.id.timePicker)).setHour(0);
        ((StyledTimePicker) edit.findViewById(R.id.timePicker)).setMinute(30);
        // Hour 0, minute 30 is shown in 12-hour form as "12:30" with the AM label, as the
        // assertions below check.
        Screens.idle();
        edit.findViewById(R.id.update_reminder_button).performClick();
        Screens.comeBack(main);
        assertEquals("Night serum", Screens.text(row(main, 3), R.id.alarm_name));
        assertEquals("12:30", Screens.text(row(main, 3), R.id.alarm_time));
        assertEquals(context.getString(R.string.alarm_period_am), Screens.text(row(main, 3), R.id.alarm_period));

        // Deleting takes two taps: the accessory button uncovers alarm_delete_button, and that
        // button deletes.
        row(main, 3).findViewById(R.id.accessory_delete_button).performClick();
        row(main, 3).findViewById(R.id.alarm_delete_button).performClick();
        // Idle lets the removal reach the list before the count is read.
        Screens.idle();
        assertEquals(3, reminderCount(main));
        assertEquals(3, reminders().size());
        // No alarms remain, because the first reminder was switched off and the deleted one's
        // alarm went with it.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aDueReminderPostsItsNotificationAndBootRearmsIt() throws PendingIntent.CanceledException {
        MainActivity main = AppStart.launchReturningUser();
        // Only this reminder is switched on, so exactly one alarm exists to fire.
        row(main, 0).findViewById(R.id.alarm_switch).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // Sending the alarm's PendingIntent does what the AlarmManager would do at trigger time.
        alarm.operation.send();
        Screens.idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification must use channel "alarm", and that channel must exist in the
        // NotificationManager.
        assertEquals("alarm", posted.get(0).getChannelId());
        assertNotNull(notifications.getNotificationChannel("alarm"));
        // The notification text is the reminder's name.
        assertEquals(context.getString(R.string.user_reminder_001), posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // A restart loses the alarms; the boot broadcast sets them again.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Only the one switched-on reminder must be set again, so the count returns to 1.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Reads the stored reminders, not the adapter.
     */
    private static List<UserReminder> reminders() {
        return DataManager.getInstance().getCurrentUser().getReminders();
    }

    /**
     * The count the dashboard list shows.
     */
    private static int reminderCount(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.my_reminders_recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Fails the test if no holder is laid out at this position.
     */
    private static View row(MainActivity main, int position) {
        return Screens.row(main, R.id.my_reminders_recyclerView, position);
    }
}
