/*
 * Walks one brush head through its whole life in the app: it is picked onto the product shelf,
 * opened from the shelf, its replacement reminder switched, its usage reset and finally removed.
 * Each step starts from the screen the step before opened, so the steps must run in this order.
 * The StandInBrush object is read after the app writes to it, so its fields show whether each
 * write reached the brush.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalia.app.activities.BrushHeadActivity;
import com.vellalia.app.activities.ConfirmRemoveBrushHeadActivity;
import com.vellalia.app.activities.ConfirmResetBrushHeadActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.ManageBrushHeadActivity;
import com.vellalia.app.activities.SelectBrushHeadActivity;
import com.vellalia.app.data_managers.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.brush.StandInBrush;

/** A brush head added on the shelf, viewed, its tracking switched, reset and removed, with the brush. */
@RunWith(RobolectricTestRunner.class)
public class BrushHeadsTest {

    /**
     * Goes to the dashboard tab first and then the shelf tab, so each call selects the shelf again
     * instead of reading a list left from an earlier visit. The list of heads is the LinearLayout
     * inside the my-brush-heads child fragment.
     */
    private static ViewGroup myBrushHeads(MainActivity main) {
        Screens.tab(main, R.id.tab_item_dashboard);
        Fragment shelf = Screens.tab(main, R.id.tab_item_product_shelf);
        return Screens.child(shelf, R.id.fragment_my_brush_heads).getView().findViewById(R.id.my_brush_heads_linearLayout);
    }

    @Test
    public void aBrushHeadIsAddedViewedTrackedResetAndRemoved() {
        MainActivity main = AppStart.launchReturningUser();
        StandInBrush brush = new StandInBrush();
        // Starts the brush with a nonzero runtime of 300, so the reset step later has something to
        // bring back to zero.
        brush.runtime = 300;
        brush.pairedAndConnected();

        // add: the sensitive head from the list of heads not on the shelf yet
        ViewGroup list = myBrushHeads(main);
        // The returning user's shelf starts empty, so the count of one after adding is the head
        // just added. The add button is looked up in the list's parent because it sits beside the
        // list, not inside it.
        assertEquals(0, list.getChildCount());
        ((View) list.getParent()).findViewById(R.id.add_brush_head_button).performClick();
        SelectBrushHeadActivity select = AppStart.next(SelectBrushHeadActivity.class);
        // Row 1 of the select list is picked; the title check on the brush head screen is what
        // shows that it is the sensitive head.
        Screens.laidOutRow(select.getWindow().getDecorView(), R.id.select_brush_head_recyclerView, 1).performClick();
        select.findViewById(R.id.add_to_product_shelf_button).performClick();
        assertTrue(select.isFinishing());

        // view it from the shelf
        list = myBrushHeads(main);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        BrushHeadActivity brushHead = AppStart.next(BrushHeadActivity.class);
        assertEquals("Sensitive Brush Head", ((TextView) brushHead.findViewById(R.id.brush_head_title)).getText().toString());

        // its replacement tracking, switched on the brush
        brushHead.findViewById(R.id.manage_brush_head_button).performClick();
        ManageBrushHeadActivity manage = AppStart.next(ManageBrushHeadActivity.class);
        // Tracking is off on the brush before the switch. The two-second idle gives the app time
        // to send the change before the brush's field is read.
        assertFalse(brush.brushTracking);
        manage.findViewById(R.id.brush_head_replacement_reminder_switch).performClick();
        Screens.idleTwoSeconds();
        assertTrue(brush.brushTracking);

        // reset: the brush's usage of this head goes back to zero
        manage.findViewById(R.id.reset_brush_head_button).performClick();
        // Confirming the reset and then idling lets the write reach the brush, whose runtime
        // should drop from 300 to 0.
        AppStart.next(ConfirmResetBrushHeadActivity.class).findViewById(R.id.delete_routine_button).performClick();
        Screens.idleTwoSeconds();
        assertEquals(0, brush.runtime);
        // After the neutral button of the result dialog, the app starts the main screen, which is
        // checked by its class name.
        Screens.tapAlert(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // remove: off the shelf
        manage.findViewById(R.id.remove_brush_head_button).performClick();
        AppStart.next(ConfirmRemoveBrushHeadActivity.class).findViewById(R.id.delete_routine_button).performClick();
        Screens.tapAlert(DialogInterface.BUTTON_NEUTRAL);
        // Removal is checked in the stored user's brush heads rather than on screen.
        assertTrue(DataManager.getInstance().getCurrentUser().getBrushHeads().isEmpty());
    }
}
