/*
 * Opens the support center from the main menu, taps each button in turn and reads back the intent
 * each tap starts. Two buttons open app screens, checked by class, and the rest send a view intent
 * with a phone number or web address. Each tap must start exactly one activity, because reading an
 * intent removes it from the queue and a leftover would be read as the next button's.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.vellalia.app.activities.FrequentlyAskedQuestionsActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.QuickstartActivity;
import com.vellalia.app.activities.SupportCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support center, opened from the main menu, starts the right screen or link for each row. */
@RunWith(RobolectricTestRunner.class)
public class SupportCenterTest {

    /** Taps a row of the main screen's side menu (0 account, 1 notifications, 2 support, 3 FAQ). */
    static void tapMenu(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.list_view_inside_nav);
        // The position also serves as the item id passed with the click.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    private static Intent tap(SupportCenterActivity support, int id) {
        support.findViewById(id).performClick();
        // Reads and removes the oldest started intent from the application's queue.
        return shadowOf(support.getApplication()).getNextStartedActivity();
    }

    private static void assertLink(String url, Intent intent) {
        // Links are checked by action and data only, not by the app that would handle them.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void eachLinkStartsItsScreenOrAddress() {
        MainActivity main = AppStart.launchReturningUser();
        tapMenu(main, 2);
        SupportCenterActivity support = AppStart.next(SupportCenterActivity.class);

        assertEquals(QuickstartActivity.class.getName(), tap(support, R.id.support_center_quick_start_button).getComponent().getClassName());
        assertEquals(FrequentlyAskedQuestionsActivity.class.getName(), tap(support, R.id.support_center_faq_button).getComponent().getClassName());
        assertLink("tel://1-555-010-0199", tap(support, R.id.support_center_phone_button));
        assertLink("https://www.vendor.example/customer-support/contact-us-form#contactus-form", tap(support, R.id.support_center_email_button));
        // Email and live chat are expected to open the same contact page.
        assertLink("https://www.vendor.example/customer-support/contact-us-form#contactus-form", tap(support, R.id.support_center_live_chat_button));
        assertLink("https://www.vendor.example/tips-tutorials/how-to-use/owners-how-to-use.html", tap(support, R.id.support_center_user_guide_button));
        assertLink("https://www.vendor.example/terms-of-use/customer-service-terms-of-use.html", tap(support, R.id.support_center_terms_button));
    }
}
