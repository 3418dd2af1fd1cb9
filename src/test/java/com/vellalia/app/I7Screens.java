package com.vellalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellalia.app.activities.MainActivity;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/** Taps on the main screen's tabs, the fragments they hold, list rows and alert buttons (i7's tests). */
final class I7Screens {

    private I7Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens a tab of the main screen by its tab-bar item and returns the fragment it shows. */
    static Fragment tab(MainActivity main, int tabItemId) {
        main.findViewById(tabItemId).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** A fragment that a tab's layout holds. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T child(Fragment parent, int id) {
        FragmentManager fm = parent.getChildFragmentManager();
        return (T) fm.findFragmentById(id);
    }

    /** The row view of a RecyclerView at this adapter position. */
    static View row(View root, int recyclerId, int position) {
        RecyclerView recycler = root.findViewById(recyclerId);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 10000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the alert on screen. */
    static void tapAlert(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }
}
