/*
 * Checks what the first launch leaves behind. The splash screen picks the first screen, and by
 * then the application has filled the database from the bundled data for the device language and
 * created the offline user. A refusal of the splash's permission request must start the splash
 * again.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vellalia.app.activities.SplashScreenActivity;
import com.vellalia.app.activities.WelcomeActivity;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.models.FrequentlyAskedQuestion;
import com.vellalia.app.models.Instruction;
import com.vellalia.app.models.LoyaltyReward;
import com.vellalia.app.models.SkinQuizQuestion;
import com.vellalia.app.models.User;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.VideosLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The application creates the database from the bundled data; the splash routes the user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserIsWelcomedWithTheBundledDataLoaded() {
        // This also holds for the test subclass that resets process-wide singletons, so each test
        // starts with a fresh database.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);

        Activity first = AppStart.launch();

        assertEquals(WelcomeActivity.class, first.getClass());
        assertEquals("Daily Cleanse", VellaliaRoutine.findByUID("1").getTitle());
        // These counts are the bundled records of each type, so changing the bundled data means
        // changing them.
        assertEquals(12, VellaliaRoutine.getAll().size());
        assertEquals(4, Instruction.getAll().size());
        assertEquals(6, SkinQuizQuestion.getAll().size());
        assertEquals(11, Achievement.getAll().size());
        assertEquals(2, VideosLibrary.getAll().size());
        assertEquals(9, FrequentlyAskedQuestion.getAll().size());
        assertEquals(4, LoyaltyReward.getAll().size());
        // The splash created the offline user, still to be welcomed, with its default reminders.
        User user = User.findByUID("-1");
        assertTrue(user.isNewUser());
        assertEquals(3, user.getReminders().size());
        // The documents directory must exist on disk, not just be named.
        assertTrue(DataManager.getInstance().getDocumentsDirectory().isDirectory());
    }

    @Test
    @Config(qualifiers = "fr")
    public void aFrenchDeviceGetsTheFrenchData() {
        // The "fr" qualifier makes French the device locale before launch, so the French data
        // files are loaded in place of the English ones.
        AppStart.launch();

        assertEquals("Nettoyage quotidien", VellaliaRoutine.findByUID("1").getTitle());
    }

    @Test
    public void refusingStorageRestartsFromTheSplash() {
        Application application = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Setup already made the splash ask for a permission, and that request is read back so
        // that its code and permissions can be answered exactly.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();

        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The restart is posted, so the looper must run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }
}
