/*
 * Checks that choosing a language with setNewLocale changes the JVM default locale and the strings
 * of both the returned context and the application. It also checks that setLocale later reapplies
 * the saved choice over whatever default is then set.
 */
package com.vellalia.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.vellalia.app.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    /**
     * Captured when JUnit builds the instance, before the test changes the default, and restored
     * afterwards.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void chosenLanguageIsAppliedAndKeptForLaterScreens() {
        Application application = RuntimeEnvironment.getApplication();
        // A context built from the application's configuration stands in for an activity's base
        // context.
        Context activityContext = application.createConfigurationContext(application.getResources().getConfiguration());

        Context chosen = LocaleManager.setNewLocale(activityContext, "fr");

        // The bundled data files are picked by the default locale.
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("Oui", chosen.getString(R.string.alert_dialog_yes));
        // Strings read through the application (ResourceHelper) switch as well.
        assertEquals("Oui", application.getString(R.string.alert_dialog_yes));

        // A screen opened later, after the default changed elsewhere, gets the saved choice.
        Locale.setDefault(Locale.ENGLISH);
        Context later = LocaleManager.setLocale(application.getBaseContext());
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("Oui", later.getString(R.string.alert_dialog_yes));

        // A second choice replaces the first, and the saved value is what setLocale applies next.
        LocaleManager.setNewLocale(activityContext, "zh");
        assertEquals("是", LocaleManager.setLocale(application.getBaseContext()).getString(R.string.alert_dialog_yes));
    }
}
