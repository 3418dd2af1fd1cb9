/*
 * Reaches the quick-start guide through drawer item 2 and the support center's quick-start button,
 * then reads page titles from its RecyclerView. pageTitle scrolls to a position and idles the main
 * looper before looking up that position's holder. A user who is past the first selfie must not
 * see the bottom bar that leads on to the skin quiz.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellalia.app.activities.QuickstartActivity;
import com.vellalia.app.activities.SupportCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The quick-start guide, opened from the support center, pages through the bundled instructions. */
@RunWith(RobolectricTestRunner.class)
public class QuickstartTest {

    /**
     * Reads one page's title. The position must be within the adapter's count, or the holder
     * lookup returns null.
     */
    private static String pageTitle(RecyclerView pages, int position) {
        pages.scrollToPosition(position);
        // The scroll only takes effect once the looper runs, so the holder for an off-screen
        // position would still be missing without this.
        shadowOf(Looper.getMainLooper()).idle();
        View page = pages.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) page.findViewById(R.id.quickstart_title)).getText().toString();
    }

    @Test
    public void pagesThroughTheBundledInstructions() {
        // SupportCenterTest.tapMenu with 2 picks the support center entry of the drawer.
        SupportCenterTest.tapMenu(AppStart.launchReturningUser(), 2);
        AppStart.next(SupportCenterActivity.class).findViewById(R.id.support_center_quick_start_button).performClick();
        QuickstartActivity quickstart = AppStart.next(QuickstartActivity.class);

        RecyclerView pages = quickstart.findViewById(R.id.quickstart_recyclerView);
        // Four pages; the titles of positions 0, 1 and 3 are checked, and position 2 is not.
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals("Charge your brush", pageTitle(pages, 0));
        assertEquals("Pair with the app", pageTitle(pages, 1));
        assertEquals("Start cleansing", pageTitle(pages, 3));
        // A user past the first selfie closes the guide instead of going on to the skin quiz.
        assertEquals(View.GONE, quickstart.findViewById(R.id.linearLayoutBottom).getVisibility());
    }
}
