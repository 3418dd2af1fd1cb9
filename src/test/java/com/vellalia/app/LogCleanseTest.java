/*
 * Checks how logged cleanses raise the cleanse count and the day streak and unlock achievements,
 * tying each result to the days and brush heads involved. Past cleanses are stored directly
 * through DataManager by logCleanse, dated whole days back. One test then logs a further cleanse
 * through the dashboard's log screen. The achievement UIDs are the ones named in the comments
 * beside their checks.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.vellalia.app.activities.LogRoutineActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserEventLog;
import com.vellalia.app.models.UserNotification;
import com.vellalia.app.models.VellaliaBrushHead;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cleanse logged by hand, and the count, streak and achievement rules it goes through. */
@RunWith(RobolectricTestRunner.class)
public class LogCleanseTest {

    private static User user() {
        return DataManager.getInstance().getCurrentUser();
    }

    /**
     * An achievement counts as unlocked when the user holds a user-achievement record for it,
     * looked up by UID.
     */
    private static boolean unlocked(String achievementUid) {
        return user().findUserAchievementFor(Achievement.findByUID(achievementUid)) != null;
    }

    @Test
    public void aCleanseLoggedFromTheDashboardRaisesCountAndStreakAndUnlocksWhatItCompletes() {
        // the Deep Pore head used the two days before
        logCleanse(2, "Deep Pore Brush Head");
        logCleanse(1, "Deep Pore Brush Head");
        // The streak before today's cleanse is kept, so the check below can ask for one more
        // without depending on how the two past days were counted.
        int streak = user().getDayStreakNumber();
        // Two days with the Deep Pore head are not yet enough for UID "7".
        assertFalse(unlocked("7"));

        MainActivity main = AppStart.launchReturningUser();
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Screens.child(dashboard, R.id.dashboard_hero_fragment).getView().findViewById(R.id.log_my_cleanse_button).performClick();

        LogRoutineActivity log = AppStart.next(LogRoutineActivity.class);
        // The log button stays off until a routine and a head are picked.
        assertFalse(log.findViewById(R.id.log_routine_button).isEnabled());
        // leaving the screen and coming back lists each brush head once
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(log);
        instrumentation.callActivityOnResume(log);
        // Idling after the resume lets any reload of the lists run before their rows are read.
        Screens.idleTwoSeconds();
        Fragment routines = log.getSupportFragmentManager().findFragmentById(R.id.fragment_select_your_routine);
        Screens.laidOutRow(routines.getView(), R.id.select_your_routine_recyclerView, 0).findViewById(R.id.radio_button).performClick();
        Fragment brushHeads = log.getSupportFragmentManager().findFragmentById(R.id.fragment_select_your_brush_head);
        // The Deep Pore head (UID "4") is found by its index in getAll, because the list shows the
        // heads in that order.
        int deepPore = VellaliaBrushHead.getAll().indexOf(VellaliaBrushHead.findByUID("4"));
        RecyclerView brushHeadList = brushHeads.getView().findViewById(R.id.select_your_brush_head_recyclerView);
        assertEquals(VellaliaBrushHead.getAll().size(), brushHeadList.getAdapter().getItemCount());
        Screens.laidOutRow(brushHeads.getView(), R.id.select_your_brush_head_recyclerView, deepPore).performClick();
        log.findViewById(R.id.log_routine_button).performClick();
        Screens.tapAlert(DialogInterface.BUTTON_NEUTRAL);

        assertTrue(log.isFinishing());
        // Three cleanses: the two stored ones and the one logged now.
        assertEquals(3, user().getCleansesNumber().intValue());
        assertEquals(streak + 1, user().getDayStreakNumber().intValue());
        // "Deep Clean": a cleanse with the Deep Pore head on three different days
        assertTrue(unlocked("7"));
        boolean notified = false;
        for (UserNotification notification : user().getNotifications()) {
            // Set when any notification is a new-achievement notice whose callback URL is the
            // achievement's UID.
            notified |= "new_achievement".equals(notification.getKind()) && "7".equals(notification.getCallbackURL());
        }
        assertTrue(notified);
    }

    private static void logCleanse(int daysAgo, String brushHeadTitle) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("routineType", "Facial Cleanse");
        params.put("brushHeadTitle", brushHeadTitle);
        // The long literal makes daysAgo times one day use long arithmetic. The params name the
        // routine and the head, and the head is what the head-specific achievement checks depend
        // on.
        DataManager.getInstance().addUserEventLog(user(), new UserEventLog(UUID.randomUUID().toString(), user(), 1,
                UserEventLog.buildEventParams(params), "manual_log_routine", new Date(System.currentTimeMillis() - daysAgo * 86_400_000L)), false);
    }

    @Test
    public void aStreakCountsEachDayInARow() {
        logCleanse(0, "Radiance Brush Head");
        // One cleanse today makes a streak of 1.
        assertEquals(1, user().getDayStreakNumber().intValue());
        logCleanse(2, "Radiance Brush Head");
        logCleanse(1, "Radiance Brush Head");
        // Logged out of order (today, then two days ago, then one day ago), the streak still comes
        // to 3, so it follows the dates and not the order of logging.
        assertEquals(3, user().getDayStreakNumber().intValue());
        // "On a Roll": a day streak of 3
        assertTrue(unlocked("10"));
    }

    @Test
    public void aMissedDayRestartsTheStreakAndOnlyTheNamedBrushHeadCountsForItsAchievement() {
        logCleanse(4, "Deep Pore Brush Head");
        logCleanse(2, "Radiance Brush Head");
        logCleanse(1, "Radiance Brush Head");
        logCleanse(0, "Deep Pore Brush Head");

        assertEquals(4, user().getCleansesNumber().intValue());
        // days 2, 1 and 0 ago follow each other; day 4 ago is cut off by the missed day
        assertEquals(3, user().getDayStreakNumber().intValue());
        // UID "1" is unlocked by these four cleanses.
        assertTrue(unlocked("1"));
        // four days of cleansing, but the Deep Pore head on two of them only
        assertFalse(unlocked("7"));
    }
}
