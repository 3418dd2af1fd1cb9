/*
 * Picks the second language in the selector from the main screen and checks that the app restarts
 * in French. A string resource, the language field on the main screen, and the bundled instruction
 * and FAQ data all come back in French. The default Locale is saved when the test object is made
 * and put back after each test, so a locale set during the test does not carry into later tests.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.vellalia.app.activities.LanguageSelectorActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.SplashScreenActivity;
import com.vellalia.app.models.FrequentlyAskedQuestion;
import com.vellalia.app.models.Instruction;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing French in the language selector restarts the app with French texts and data. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void choosingFrenchRestartsTheAppInFrench() {
        MainActivity main = AppStart.launchReturningUser();
        main.findViewById(R.id.form_select_language).performClick();
        LanguageSelectorActivity selector = AppStart.next(LanguageSelectorActivity.class);

        // Done stays off until a language is picked.
        assertFalse(selector.findViewById(R.id.form_submit_button).isEnabled());
        RecyclerView languages = selector.findViewById(R.id.language_selector_recyclerView);
        // Position 1 of the language list is the one picked, and the assertions below show it is
        // French. The row must already be laid out, or findViewHolderForAdapterPosition returns
        // null.
        languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radio_button).performClick();
        selector.findViewById(R.id.form_submit_button).performClick();
        // One second of looper time lets the restart run before the next activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The restart goes through the splash, which opens the main screen again.
        AppStart.next(SplashScreenActivity.class);
        Activity restarted = AppStart.next(MainActivity.class);
        assertEquals("Oui", restarted.getString(R.string.alert_dialog_yes));
        assertEquals("français", ((EditText) restarted.findViewById(R.id.form_select_language)).getText().toString());
        // UIDs "1" and "5" are read back to show that the bundled data was reloaded in the new
        // language as well.
        assertEquals("Chargez votre brosse", Instruction.findByUID("1").getTitle());
        assertEquals("Utiliser l'application", FrequentlyAskedQuestion.findByUID("5").getCategory());
    }
}
