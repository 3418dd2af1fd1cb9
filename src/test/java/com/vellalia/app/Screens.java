package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.SelfieCamera2Activity;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the screen tests share: taps on the main screen's tabs, the fragments they hold, list rows and
 * alert buttons; screens opened for a result and answered, leaving a screen and coming back to it, a photo
 * with the stand-in camera.
 */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper with the clock moved on two seconds, so delayed work runs too. */
    static void idleTwoSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs what the main looper has due now. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a tab of the main screen by its tab-bar item and returns the fragment it shows. */
    static Fragment tab(MainActivity main, int tabItemId) {
        main.findViewById(tabItemId).performClick();
        idleTwoSeconds();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** A fragment that a tab's layout holds. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T child(Fragment parent, int id) {
        FragmentManager fm = parent.getChildFragmentManager();
        return (T) fm.findFragmentById(id);
    }

    /** The row view of a RecyclerView at this adapter position, after laying the RecyclerView out. */
    static View laidOutRow(View root, int recyclerId, int position) {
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
        idleTwoSeconds();
    }

    /**
     * The start `from` made for a result, of a screen of the given class; `from` is left for it.
     * Build the screen with AppStart.setup(expected, request.intent).
     */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", request);
        assertEquals(expected.getName(), request.intent.getComponent().getClassName());
        // The same start is in the application's list, which AppStart.next reads.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        leave(from);
        return request;
    }

    /** Hands the finished screen's result back to `to`, which comes back to the front. */
    static void answer(Activity to, ShadowActivity.IntentForResult request, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        comeBack(to);
    }

    /** Takes a photo with the stand-in camera and keeps it ("Use photo"). */
    static void takePhoto(SelfieCamera2Activity camera) {
        camera.findViewById(R.id.capture_image_button).performClick();
        idle();
        camera.findViewById(R.id.done_button).performClick();
        idle();
    }

    /** Another screen comes in front of this one. */
    static void leave(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
    }

    /** The user is back on this screen. */
    static void comeBack(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
    }

    /** The row view at this adapter position of the RecyclerView with this id. */
    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger slides from the right end of the view leftwards across it. */
    static void swipeLeft(View view, float y) {
        long now = SystemClock.uptimeMillis();
        float right = view.getWidth() - 5;
        float[] xs = {right, right - 20, right - view.getWidth() / 2f, right - view.getWidth() / 2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
