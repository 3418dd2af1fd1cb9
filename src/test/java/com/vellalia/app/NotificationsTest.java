/*
 * Drives the notifications inbox under Robolectric. A cleanse is logged before the returning user
 * is launched, which leaves one notification. The drawer opens the inbox, and tapping the
 * notification's row opens its achievement. A left swipe on that same row uncovers a delete
 * button. The test checks that the list adapter, the empty-state view and the user's stored
 * notifications agree after the delete.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vellalia.app.activities.AchievementActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.NotificationsActivity;
import com.vellalia.app.data_managers.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notifications inbox lists the user's notifications, opens an achievement's, and deletes one by swiping it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void inboxListsOpensAndDeletesNotifications() {
        // Unlocking "First Cleanse" leaves a notification in the inbox.
        DataManager.getInstance().manualLogRoutine("Facial Cleanse", null);
        // The log above runs before the launch, so the launched screens see the notification
        // already stored.
        MainActivity main = AppStart.launchReturningUser();
        ((ListView) main.findViewById(R.id.list_view_inside_nav)).performItemClick(null, 1, 1);
        NotificationsActivity inbox = AppStart.next(NotificationsActivity.class);

        ListView list = inbox.findViewById(R.id.listView);
        // One logged cleanse gives exactly one notification, so the adapter count is 1 and the
        // empty view stays hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, inbox.findViewById(R.id.empty_notifications).getVisibility());
        // This same first row view is reused for the click, the swipe and the delete button
        // lookup.
        View row = list.getChildAt(0);
        assertEquals(inbox.getString(R.string.notification_title_new_achievement), Screens.text(row, R.id.notification_title));

        list.performItemClick(row, 0, 0);
        AchievementActivity achievement = AppStart.next(AchievementActivity.class);
        assertEquals("First Cleanse", Screens.text(achievement, R.id.achievement_title));

        // The swipe runs at half the row's height, so every touch point lies inside the first row.
        Screens.swipeLeft(list, row.getHeight() / 2f);
        // The delete button is reached through the row layout: the row's second child, then that
        // child's first child. A change to the row layout breaks this lookup.
        View deleteButton = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        deleteButton.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_notifications).getVisibility());
        // The stored model is checked as well as the adapter, so the delete must reach the user's
        // data, not only the list.
        assertTrue(DataManager.getInstance().getCurrentUser().getNotifications().isEmpty());
    }
}
