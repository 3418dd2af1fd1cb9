package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.data_managers.DataManager;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app in its host the way a user does: Robolectric has built BaseApplication from the
 * manifest; launch() builds the launcher activity from the package's launch intent, allows the
 * permissions it asks for, and follows it to the screen it opens. next() follows any screen to
 * the next one it starts. Each test runs in a fresh app process (base.TestBaseApplication).
 */
public final class AppStart {

    private AppStart() {
    }

    /** Launches the app and returns the screen the splash opens (welcome or main). */
    public static Activity launch() {
        Application application = RuntimeEnvironment.getApplication();
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertNotNull("no launcher activity in the manifest", launchIntent);
        setup(activityClass(launchIntent), launchIntent);
        Intent next = shadowOf(application).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", next);
        return setup(activityClass(next), next);
    }

    /** A returning user (one past the first-selfie prompt, as after the first dashboard visit) lands on MainActivity. */
    public static MainActivity launchReturningUser() {
        DataManager.getInstance().getCurrentUser();
        DataManager.getInstance().updateUserCustomAttribute();
        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        return (MainActivity) activity;
    }

    /** Taps a tab of the main screen (0 dashboard, 1 achievements, 2 product shelf, 3 library, 4 loyalty); returns its fragment. */
    public static Fragment tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tab_items)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Opens the drawer and taps an entry (0 account information, 1 notifications, 2 support center, 3 FAQ); returns the screen it opens. */
    public static <T extends Activity> T menu(MainActivity main, int position, Class<T> expected) {
        main.findViewById(R.id.toolbar_home_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) main.findViewById(R.id.list_view_inside_nav);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        return next(expected);
    }

    /** Builds the next screen the app started, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(setup(expected, intent));
    }

    /** Creates, starts and resumes the activity, allows the permissions it asks for, idles the main looper. */
    public static <T extends Activity> T setup(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        allowRequestedPermissions(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the activity's last permission request as a user who taps "Allow". */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
