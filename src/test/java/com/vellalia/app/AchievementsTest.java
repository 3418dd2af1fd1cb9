/*
 * Checks the achievements tab after one cleanse has been logged by hand. The app opens for a
 * returning user and switches to tab 1. item() finds a grid cell by its title, and badge() reads
 * the drawable resource the cell's badge was created from. Tapping the unlocked and then the
 * locked cell each opens AchievementActivity, and its title tells the two states apart.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.app.activities.AchievementActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.data_managers.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The achievements tab shows the latest unlocked achievement over a grid of unlocked and locked ones, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void achievementsListLockedAndUnlockedOnesAndOpenTheirDetail() {
        // One cleanse logged by hand unlocks "First Cleanse" (ordination 1); "Ten Cleanses" stays locked.
        DataManager.getInstance().manualLogRoutine("Facial Cleanse", null);
        MainActivity main = AppStart.launchReturningUser();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Idling lets the tab's content and grid lay out before their views are read.
        Screens.idle();

        GridView grid = main.findViewById(R.id.gridView);
        assertEquals("First Cleanse", Screens.text(main, R.id.latest_achievement_name));
        View unlocked = item(grid, "First Cleanse");
        View locked = item(grid, "Ten Cleanses");
        // Each badge is compared by the resource it was inflated from, not by pixels.
        assertEquals(R.drawable.achievements_badge_000, badge(unlocked));
        assertEquals(R.drawable.achievements_badge_008, badge(locked));

        unlocked.performClick();
        AchievementActivity detail = AppStart.next(AchievementActivity.class);
        assertEquals(main.getString(R.string.achievement_unlocked_title), Screens.text(detail, R.id.screen_title));
        assertEquals("First Cleanse", Screens.text(detail, R.id.achievement_title));
        // The main screen's grid views stay usable after the first detail screen has been built.
        locked.performClick();
        detail = AppStart.next(AchievementActivity.class);
        assertEquals(main.getString(R.string.achievement_locked_title), Screens.text(detail, R.id.screen_title));
        assertEquals("Ten Cleanses", Screens.text(detail, R.id.achievement_title));
    }

    /**
     * Only the grid's current children are searched, so the item must be laid out on screen.
     */
    private static View item(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView titleView = grid.getChildAt(i).findViewById(R.id.achievement_title);
            // contentEquals compares against any CharSequence the text view holds.
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return grid.getChildAt(i);
            }
        }
        // A missing item fails the test with its title in the message.
        throw new AssertionError("no grid item " + title);
    }

    private static int badge(View item) {
        ImageView badge = item.findViewById(R.id.achievement_badge_image);
        // A badge with no drawable fails here, before its resource is read.
        assertNotNull(badge.getDrawable());
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }
}
