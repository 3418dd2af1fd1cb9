/*
 * Covers adopting routines and managing the user's own, with a StandInBrush that records what the
 * app sends. Its received list holds (characteristic, bytes) writes, and routines holds slots of
 * {routine type, brush type}, with null for an empty slot. The first test adopts routine "13" from
 * the routines list and checks both the stored custom routine and a matching brush slot. The
 * second edits a stored routine's first duration, then removes the routine from storage and from
 * slot 0. The third adopts with a brush that is paired but not connected, and expects an alert, no
 * result and all slots still empty.
 */
package com.vellalia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellalia.app.activities.ConfirmRemoveRoutineActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.SkinQuizResultActivity;
import com.vellalia.app.activities.SkinRoutineActivity;
import com.vellalia.app.activities.SkinRoutinesActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserCustomRoutineSetting;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.widgets.TextThumbSeekBar;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.brush.StandInBrush;

/** Adopting routines and my routines, with the stand-in brush. */
@RunWith(RobolectricTestRunner.class)
public class RoutinesTest {

    /**
     * Reads the user's stored custom routines.
     */
    private static List<UserCustomRoutine> myRoutines() {
        return DataManager.getInstance().getCurrentUser().getCustomRoutines();
    }

    /**
     * Counts the recorded writes to one characteristic, for comparing before and after a save.
     */
    private static int writes(StandInBrush brush, int characteristic) {
        int n = 0;
        for (Map.Entry<Integer, byte[]> write : brush.received) {
            // getKey() is an Integer compared with an int, so it unboxes and compares by value.
            if (write.getKey() == characteristic) n++;
        }
        return n;
    }

    @Test
    public void aRoutineFromTheListIsAdoptedAndWrittenToTheBrush() {
        MainActivity main = AppStart.launchReturningUser();
        // The brush is connected after launch, so the adoption below has a connected brush to
        // write to.
        StandInBrush brush = StandInBrush.connected();

        // "Looking for a new routine?" on the dashboard opens the routine tapped
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // The section is a child fragment of the dashboard, looked up through its child fragment
        // manager.
        Fragment lookingForNew = Screens.child(dashboard, R.id.fragment_looking_for_new_routine);
        // Row 1 must start SkinQuizResultActivity with the UID of VellaliaRoutine.getAll().get(1).
        Screens.laidOutRow(lookingForNew.getView(), R.id.looking_for_new_routine_recyclerView, 1).performClick();
        assertEquals(VellaliaRoutine.getAll().get(1).getUID(),
                AppStart.next(SkinQuizResultActivity.class).getIntent().getStringExtra("INTENT_EXTRA_ROUTINE_UID"));

        // shelf, my routines, "add a new routine": the routines list
        Fragment myRoutines = Screens.child(Screens.tab(main, R.id.tab_item_product_shelf), R.id.fragment_my_routines);
        myRoutines.getView().findViewById(R.id.add_new_routine_button).performClick();
        SkinRoutinesActivity list = AppStart.next(SkinRoutinesActivity.class);
        ListView listView = list.findViewById(R.id.skin_routines_listView);
        // The position of UID "13" is found in getAll, so the test follows that routine wherever
        // the list puts it.
        int eyeRefresh = VellaliaRoutine.getAll().indexOf(VellaliaRoutine.findByUID("13"));
        // getView builds that row directly, so the ListView needs no layout.
        listView.getAdapter().getView(eyeRefresh, null, listView).findViewById(R.id.card_item_button).performClick();

        // Peeking keeps the request, so the list can later be answered with receiveResult.
        Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
        SkinQuizResultActivity routine = AppStart.next(SkinQuizResultActivity.class);
        routine.findViewById(R.id.adopt_routine_button).performClick();
        Screens.tapAlert(DialogInterface.BUTTON_POSITIVE); // sent to your brush: OK
        Screens.tapAlert(DialogInterface.BUTTON_NEGATIVE); // keep soft start on
        assertEquals(Activity.RESULT_OK, shadowOf(routine).getResultCode());
        // Handing RESULT_OK back to the routines list makes it finish.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertTrue(list.isFinishing());

        // The adopted routine is expected at index 0 of the stored custom routines.
        UserCustomRoutine adopted = myRoutines().get(0);
        assertEquals("13", adopted.getRoutine().getUID());
        assertEquals("5", adopted.getBrushHead().getUID());
        // eye refresh (routine type 13) with the eye massage head (brush type 12)
        boolean onBrush = false;
        // Any slot matching both types counts, and null slots are skipped.
        for (int[] slot : brush.routines) onBrush |= slot != null && slot[0] == 13 && slot[1] == 12;
        assertTrue(onBrush);
    }

    @Test
    public void myRoutineIsShownEditedOnTheBrushAndDeletedFromIt() {
        // The routine is stored before launch, so my routines shows it at row 0 as "Daily
        // Cleanse".
        UserCustomRoutine daily = DataManager.getInstance().addCustomRoutine(
                VellaliaBrushHead.findByUID("1"), VellaliaRoutine.findByUID("1"));
        StandInBrush brush = new StandInBrush();
        // Slot 0 already holds {1, 1} on the brush before the app connects to it.
        brush.routines[0] = new int[]{1, 1};
        MainActivity main = AppStart.launchReturningUser();
        brush.pairedAndConnected();

        Fragment myRoutines = Screens.child(Screens.tab(main, R.id.tab_item_product_shelf), R.id.fragment_my_routines);
        View card = Screens.laidOutRow(myRoutines.getView(), R.id.my_routines_recyclerView, 0);
        assertEquals("Daily Cleanse", ((TextView) card.findViewById(R.id.card_item_title)).getText().toString());
        card.findViewById(R.id.card_item_button).performClick();

        // edit the first step's duration, save: stored and sent to the brush
        SkinRoutineActivity routine = AppStart.next(SkinRoutineActivity.class);
        Fragment settings = routine.getSupportFragmentManager().findFragmentById(R.id.fragment_routine_settings);
        TextThumbSeekBar duration = Screens.laidOutRow(settings.getView(), R.id.routine_settings_recyclerView, 0).findViewById(R.id.duration_seekBar);
        // Picks a value that always differs from the current one: 30 becomes 40, and anything else
        // becomes 30.
        int newDuration = daily.getCustomSettings().get(0).getDuration() == 30 ? 40 : 30;
        duration.setRealProgress(newDuration);
        // Setting progress in code does not reach the screen, so the listener is called by hand
        // with fromUser true, as a drag would.
        shadowOf((SeekBar) duration).getOnSeekBarChangeListener().onProgressChanged(duration, duration.getProgress(), true);
        // The count is taken before saving, so only writes caused by the save raise it.
        int routineWrites = writes(brush, 0x0502);
        routine.findViewById(R.id.save_routine_button).performClick();
        Screens.tapAlert(DialogInterface.BUTTON_POSITIVE);
        Screens.tapAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(routine.isFinishing());
        // Reads the setting back from storage by UID, not from the in-memory routine.
        assertEquals(newDuration, UserCustomRoutineSetting.findByUID(daily.getCustomSettings().get(0).getUID()).getDuration().intValue());
        assertTrue(writes(brush, 0x0502) > routineWrites);

        // open it again and remove it: gone from my routines and from the brush
        Screens.laidOutRow(myRoutines.getView(), R.id.my_routines_recyclerView, 0).findViewById(R.id.card_item_button).performClick();
        routine = AppStart.next(SkinRoutineActivity.class);
        routine.findViewById(R.id.remove_routine_button).performClick();
        // Peeked before the confirm screen is built, so the request can be answered below.
        Intent request = shadowOf(routine).peekNextStartedActivityForResult().intent;
        ConfirmRemoveRoutineActivity confirm = AppStart.next(ConfirmRemoveRoutineActivity.class);
        confirm.findViewById(R.id.delete_routine_button).performClick();
        // The confirm screen's alert is dismissed with its neutral button.
        Screens.tapAlert(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Answering OK to the routine screen completes the removal.
        shadowOf(routine).receiveResult(request, Activity.RESULT_OK, new Intent());

        assertTrue(myRoutines().isEmpty());
        // Slot 0, which held {1, 1}, must now be empty.
        assertNull(brush.routines[0]);
    }

    @Test
    public void aPairedBrushOutOfReachGetsNothingAndTheUserIsTold() {
        AppStart.launchReturningUser();
        // Paired but never connected, so any write the app attempts cannot reach it.
        StandInBrush brush = new StandInBrush().paired();
        SkinQuizResultActivity routine = AppStart.setup(SkinQuizResultActivity.class,
                new Intent().putExtra("INTENT_EXTRA_ROUTINE_UID", "13"));
        routine.findViewById(R.id.adopt_routine_button).performClick();
        // Two seconds of looper time let the app's delayed work run and show the alert.
        Screens.idleTwoSeconds();

        assertEquals(routine.getString(R.string.cant_sync_device_is_not_connected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(routine.isFinishing());
        // new int[StandInBrush.SLOTS][] holds only nulls, so every slot must still be empty.
        assertArrayEquals(new int[StandInBrush.SLOTS][], brush.routines);
    }
}
