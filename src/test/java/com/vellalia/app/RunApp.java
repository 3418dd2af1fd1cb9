package com.vellalia.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalia.app.activities.LetsGetStartedActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.VellaliaRoutine;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and prints the screens a user goes through (README, "Start the
 * app"): BaseApplication from the manifest creates the database from the bundled data, the launcher asks for
 * storage and the user allows it; a new user gets the welcome pages, taps "Start now" and reaches let's get
 * started; then, started again as a returning user with a cleanse logged, the app opens the main screen with
 * the dashboard.
 *   mvn -q -o test-compile exec:java -Dexec.mainClass=com.vellalia.app.RunApp -Dexec.classpathScope=test
 *       -Drobolectric.usePreinstrumentedJars=false
 */
public class RunApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One app process per method, as Robolectric runs them. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void newUser() {
            Activity welcome = AppStart.launch();
            System.out.println("Database loaded (" + Locale.getDefault().getLanguage() + "): "
                    + VellaliaRoutine.getAll().size() + " routines");
            show(welcome);
            welcome.findViewById(R.id.start_now_button).performClick();
            show(AppStart.next(LetsGetStartedActivity.class));
        }

        @Test
        public void returningUser() {
            // A cleanse logged before, as the log-my-cleanse screen logs it.
            DataManager.getInstance().manualLogRoutine("Facial Cleanse", "Radiance Brush Head");
            show(AppStart.launchReturningUser());
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.append("  [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
