/*
 * Runs each brush job against a StandInBrush object: pairing and its fail path, the shelf's brush
 * summary, a settings round trip, removing the brush, the toolkit's log and routine lists, and
 * turning a finished cycle into a logged cleanse. Each test starts the app from scratch, either
 * through the first-run screens or as a returning user. It sets up the brush's state first, then
 * drives the screens with clicks, idling the main looper after each one so posted work runs before
 * the next step. Results are read back from the brush object, from the Bluetooth GATT class's
 * static state and from the stored user.
 */
package com.vellalia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.vellalia.app.activities.ConfirmRemoveDeviceActivity;
import com.vellalia.app.activities.DeviceSettingsActivity;
import com.vellalia.app.activities.FaultLogDataActivity;
import com.vellalia.app.activities.LetsGetStartedActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.ManageDeviceActivity;
import com.vellalia.app.activities.PairDeviceActivity;
import com.vellalia.app.activities.PairDeviceFailActivity;
import com.vellalia.app.activities.PairDeviceSearchActivity;
import com.vellalia.app.activities.PairDeviceSuccessActivity;
import com.vellalia.app.activities.RoutineListDataActivity;
import com.vellalia.app.activities.UseLogDataActivity;
import com.vellalia.app.activities.VellaliaToolKitActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.brush.StandInBrush;

/** The brush jobs, each from the app's start, against the stand-in brush. */
@RunWith(RobolectricTestRunner.class)
public class BrushJobsTest {

    /**
     * Advances the main looper's clock by this many seconds and runs the delayed tasks that fall
     * due in that time, such as the search, which the pairing tests give 13 seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted before the caller looks at the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the neutral button of the dialog on screen. */
    private static void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs what the button posted. The cast throws ClassCastException if the latest dialog is
        // not an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Welcome, let's get started, "I have a connected device", "Pair my device" (permissions allowed): the search screen. */
    private static PairDeviceSearchActivity searchFromTheStart() {
        // Goes through the first-run screens in order.
        click(AppStart.launch(), R.id.start_now_button);
        click(AppStart.next(LetsGetStartedActivity.class), R.id.connected_device_button);
        PairDeviceActivity pair = AppStart.next(PairDeviceActivity.class);
        click(pair, R.id.pair_my_device_button);
        // Permissions are allowed only after the pair button has asked for them, and the search
        // screen is taken after that.
        AppStart.allowRequestedPermissions(pair);
        return AppStart.next(PairDeviceSearchActivity.class);
    }

    /**
     * The hero is reached through the fragment in the frame layout and then its child fragment
     * manager, because it is nested inside the shelf tab's fragment.
     */
    private static View shelfHero(MainActivity main) {
        click(main, R.id.tab_item_product_shelf);
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout)
                .getChildFragmentManager().findFragmentById(R.id.fragment_product_shelf_hero).getView();
    }

    /** Found, connected and set up (a brush met for the first time is cleared and its clock set). */
    @Test
    public void pairingFindsTheBrushAndStoresItsName() {
        StandInBrush brush = new StandInBrush();
        // The brush is given a use log entry and a routine in slot 2, so that the clearing done at
        // set-up can be seen: after pairing, both must be empty.
        brush.recordUse(1_600_000_000L, 120);
        brush.routines[2] = new int[]{5, 1};
        brush.advertising(true);

        PairDeviceSearchActivity search = searchFromTheStart();
        // Thirteen seconds of idle covers the search before anything about the connection is read.
        idle(13);
        StandInBrush.runUntilReady();

        assertEquals(PairDeviceSuccessActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Lily", VellaliaBluetoothGatt.getDeviceName());
        assertEquals(StandInBrush.ADDRESS, VellaliaBluetoothGatt.getDeviceGattIdentifier());
        assertTrue(brush.useLog.isEmpty());
        // An array of SLOTS null entries, meaning every routine slot has been emptied.
        assertArrayEquals(new int[StandInBrush.SLOTS][], brush.routines);
        // The brush's clock is compared in seconds, so the app must have set it within a minute of
        // the test's own clock.
        assertTrue(Math.abs(brush.now() - System.currentTimeMillis() / 1000) < 60);
    }

    /** Fail path: the only brush around is not in pairing mode. */
    @Test
    public void noBrushInPairingModeLeadsToTheFailScreen() {
        // The brush is present but not advertising for pairing, so the same 13-second search ends
        // on the fail screen and nothing is paired.
        new StandInBrush().advertising(false);

        PairDeviceSearchActivity search = searchFromTheStart();
        idle(13);

        assertEquals(PairDeviceFailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertFalse(VellaliaBluetoothGatt.isDevicePaired());
    }

    @Test
    public void theShelfShowsTheBrushNameBatteryAndLastSync() {
        MainActivity main = AppStart.launchReturningUser();
        StandInBrush brush = new StandInBrush();
        // A battery level of 64 is shown on the shelf as "64%".
        brush.batteryPercent = 64;
        brush.pairedAndConnected();

        View hero = shelfHero(main);

        assertEquals(View.VISIBLE, hero.getVisibility());
        assertEquals("Lily", text(hero, R.id.device_name));
        assertEquals("64%", text(hero, R.id.batteryLevel));
        assertEquals(main.getString(R.string.connected), text(hero, R.id.pair_status));
        // Only checks that a last-sync time replaced the unknown text, because its exact value
        // depends on when the sync ran.
        assertFalse(text(hero, R.id.lastSync).equals(main.getString(R.string.unknown)));
    }

    /** A settings change reaches the brush, and the brush's echo is what the screen shows next time. */
    @Test
    public void aSettingsChangeReachesTheBrushAndComesBack() {
        MainActivity main = AppStart.launchReturningUser();
        StandInBrush brush = StandInBrush.connected();
        // The connected brush starts with spa mode off, so turning it on is a change the test can
        // see.
        assertFalse(brush.spaMode);

        shelfHero(main).findViewById(R.id.device_settings_button).performClick();
        DeviceSettingsActivity settings = AppStart.next(DeviceSettingsActivity.class);
        ((SwitchButton) settings.findViewById(R.id.spa_mode_switch)).setChecked(true);
        click(settings, R.id.update_settings_button);
        okDialog();

        assertTrue(brush.spaMode);
        assertTrue(settings.isFinishing());
        // The second settings screen is opened only after the first has finished, so its switch
        // shows what was stored, not what was set on screen.
        shelfHero(main).findViewById(R.id.device_settings_button).performClick();
        settings = AppStart.next(DeviceSettingsActivity.class);
        assertTrue(((SwitchButton) settings.findViewById(R.id.spa_mode_switch)).isChecked());
    }

    /** Manage the brush, remove it; the shelf offers pairing again. */
    @Test
    public void removingTheBrushForgetsIt() {
        MainActivity main = AppStart.launchReturningUser();
        StandInBrush.connected();

        shelfHero(main).findViewById(R.id.device_settings_button).performClick();
        click(AppStart.next(DeviceSettingsActivity.class), R.id.manage_device_button);
        click(AppStart.next(ManageDeviceActivity.class), R.id.remove_device_button);
        ConfirmRemoveDeviceActivity confirm = AppStart.next(ConfirmRemoveDeviceActivity.class);
        // The confirm title must name the brush; contains is used so the surrounding wording may
        // change.
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.confirmation_title).contains("Lily"));
        click(confirm, R.id.delete_button);
        okDialog();

        assertFalse(VellaliaBluetoothGatt.isDevicePaired());
        assertFalse(VellaliaBluetoothGatt.isDeviceConnected());
        // Removal starts a new main screen, and its shelf hero is hidden.
        main = AppStart.next(MainActivity.class);
        assertEquals(View.GONE, shelfHero(main).getVisibility());
    }

    @Test
    public void theToolkitListsTheLogsAndRoutinesTheBrushSent() {
        MainActivity main = AppStart.launchReturningUser();
        StandInBrush brush = new StandInBrush();
        // Two uses 90 000 apart and one fault between them fill the logs, and routine slot 0 is
        // filled.
        brush.recordUse(1_700_000_000L, 120);
        brush.recordUse(1_700_090_000L, 90);
        brush.recordFault(1_700_000_500L, 1);
        brush.routines[0] = new int[]{5, 1};
        brush.pairedAndConnected();

        click(main, R.id.toolbar_home_button);
        // Six taps on the version text in the drawer open the toolkit.
        for (int tap = 0; tap < 6; tap++) {
            click(main, R.id.app_version);
        }
        VellaliaToolKitActivity toolkit = AppStart.next(VellaliaToolKitActivity.class);
        assertEquals("Lily", text(toolkit.getWindow().getDecorView(), R.id.deviceNameLabel));

        click(toolkit, R.id.s001_button);
        // the two entries and the empty one the brush answers past its last
        assertEquals(3, rows(AppStart.next(UseLogDataActivity.class), R.id.use_log_data_recyclerView));
        click(toolkit, R.id.s002_button);
        assertEquals(2, rows(AppStart.next(FaultLogDataActivity.class), R.id.fault_log_data_recyclerView));
        click(toolkit, R.id.s003_button);
        // One row per routine slot, whether the slot is filled or not.
        assertEquals(StandInBrush.SLOTS, rows(AppStart.next(RoutineListDataActivity.class), R.id.routine_list_data_recyclerView));
    }

    /**
     * Counts the adapter's items rather than the laid-out rows, so rows off screen are counted
     * too.
     */
    private static int rows(Activity activity, int recyclerViewId) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        return list.getAdapter().getItemCount();
    }

    /** A finished cycle counts; a use shorter than 15 s the brush logged before does not. */
    @Test
    public void aFinishedCycleBecomesALoggedCleanse() {
        AppStart.launchReturningUser();
        StandInBrush brush = new StandInBrush();
        // A 10-second use is already in the brush's log and must not be counted.
        brush.recordUse(1_700_000_000L, 10);
        brush.pairedAndConnected();

        brush.finishCycle(120);
        // Six seconds lets the app hear of the cycle and store it before the user is read again.
        idle(6);

        User user = DataManager.getInstance().getCurrentUser().refresh();
        // One cleanse: the finished 120-second cycle only, because the earlier 10-second use is
        // under the 15-second limit.
        assertEquals(Integer.valueOf(1), user.getCleansesNumber());
        assertTrue(user.getAchievementsNumber() >= 1);
    }
}
