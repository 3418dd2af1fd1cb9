package com.vellalia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language the user chose (one of R.array.Localizations) and applies it: it becomes the
 * default Locale, which picks the bundled _fr / _zh data files, and the locale of the resources,
 * which picks the translated strings. Until a language is chosen, the device's language is used.
 */
public class LocaleManager {

    private static final String LANGUAGE_KEY = "language";

    /**
     * Applies the saved language. Activities and the application call it from attachBaseContext
     * and use the returned context.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    /**
     * Saves the language and applies it at once, to this context and to the application's, so
     * strings read through the application switch too; screens opened afterwards get it through
     * setLocale.
     */
    public static Context setNewLocale(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(LANGUAGE_KEY, language).commit();
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null && applicationContext != context) {
            updateResources(applicationContext, language);
        }
        return updateResources(context, language);
    }

    private static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updated in place too, for callers that keep their context (the application on a
        // configuration change).
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
