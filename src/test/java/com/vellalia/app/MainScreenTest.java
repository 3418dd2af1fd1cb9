/*
 * Launches a returning user and checks, through the AppStart helpers, that each of the five tabs
 * shows its fragment and each of the first four drawer entries starts its screen. Tab 0 is
 * selected last, so the test ends on the dashboard, and the title is checked there.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellalia.app.activities.AccountInformationActivity;
import com.vellalia.app.activities.FrequentlyAskedQuestionsActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.NotificationsActivity;
import com.vellalia.app.activities.SupportCenterActivity;
import com.vellalia.app.fragments.AchievementsFragment;
import com.vellalia.app.fragments.DashboardFragment;
import com.vellalia.app.fragments.LibraryFragment;
import com.vellalia.app.fragments.LoyaltyFragment;
import com.vellalia.app.fragments.ProductShelfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: the tab bar's items open their tabs, the drawer's entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsAndDrawerEntriesOpenTheirScreens() {
        MainActivity main = AppStart.launchReturningUser();

        assertTrue(AppStart.tab(main, 1) instanceof AchievementsFragment);
        assertTrue(AppStart.tab(main, 2) instanceof ProductShelfFragment);
        assertTrue(AppStart.tab(main, 3) instanceof LibraryFragment);
        assertTrue(AppStart.tab(main, 4) instanceof LoyaltyFragment);
        assertTrue(AppStart.tab(main, 0) instanceof DashboardFragment);
        // The title is the app name while the dashboard tab is shown.
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());

        // Drawer entries 0 to 3, each checked against the activity class it should start.
        AppStart.menu(main, 0, AccountInformationActivity.class);
        AppStart.menu(main, 1, NotificationsActivity.class);
        AppStart.menu(main, 2, SupportCenterActivity.class);
        AppStart.menu(main, 3, FrequentlyAskedQuestionsActivity.class);
    }
}
