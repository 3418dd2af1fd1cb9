/*
 * Stores a user with a first name, two cycle-complete event logs one day apart and a small red
 * photo before launching the app, then reads the dashboard's welcome text, counts and avatar. All
 * of this data must be in place before the launch, because the screen is checked right after it
 * opens. NATIVE graphics mode draws real bitmap pixels that can be read back, which the colour
 * check needs.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserEventLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The dashboard sums up the user's cleanses, day streak and achievements, with the user's photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {

    @Test
    public void dashboardShowsTheUsersSummary() throws IOException {
        DataManager dataManager = DataManager.getInstance();
        User user = dataManager.getCurrentUser();
        user.setFirstName("Ana");
        User.createOrUpdate(user);
        // Cleanses of yesterday and today, stored as a sync stores them: counted when the app comes to the front.
        String cycleComplete = RuntimeEnvironment.getApplication().getString(R.string.vellalia_event_type_cycle_complete);
        long now = System.currentTimeMillis();
        // One log a day ago and one now give 2 cleanses and a day streak of 2.
        for (Date date : new Date[]{new Date(now - TimeUnit.DAYS.toMillis(1)), new Date(now)}) {
            dataManager.addUserEventLog(user, new UserEventLog(UUID.randomUUID().toString(), user, 1, "", cycleComplete, date), true);
        }
        File photo = new File(dataManager.getDocumentsDirectory(), "photo.png");
        // The documents directory may not exist yet in a fresh test run, so it is created first.
        photo.getParentFile().mkdirs();
        // An 8 by 8 bitmap filled with red; its centre pixel should still be red after loading.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dataManager.updateUserPhoto(photo.getAbsolutePath());

        MainActivity main = AppStart.launchReturningUser();

        // The greeting depends on the time of day, so the expected text takes the period from the
        // same DataManager method instead of a fixed word.
        assertEquals(dataManager.getPeriodMessage() + ", Ana", text(main, R.id.welcome_message));
        assertEquals("2", text(main, R.id.cleanses_number));
        assertEquals("2", text(main, R.id.day_streak_number));
        // Two cleanses on two days give exactly one achievement.
        assertEquals("1", text(main, R.id.achievements_number));
        assertEquals(Color.RED, avatarCentre((ImageView) main.findViewById(R.id.avatar_photo)));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The centre pixel of the avatar once Glide has crossfaded to the loaded picture. */
    private static int avatarCentre(ImageView avatar) {
        // Polls up to 50 times, 20 ms apart (about one second), because the image loads off the
        // main thread: sleeping lets that work finish, and idling runs the result it posts back.
        // If the image never arrives, the cast below throws.
        for (int i = 0; i < 50 && !(avatar.getDrawable() instanceof TransitionDrawable); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Layer 1 of the TransitionDrawable is the picture being faded in.
        Drawable loaded = ((TransitionDrawable) avatar.getDrawable()).getDrawable(1);
        Bitmap bitmap = ((BitmapDrawable) loaded).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
