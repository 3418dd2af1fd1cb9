/*
 * Takes a new user through welcome, then let's get started without a brush, then a skipped skin
 * quiz, to the main screen. The main screen starts the selfie camera for a result by itself. The
 * configured camera shadows and StandInCamera.install make a capture produce
 * StandInCamera.frame(). The test checks that the saved photo sits in the documents directory with
 * exactly those bytes. It then deletes the photo from account information's bottom sheet and
 * retakes it there. The first-selfie popup must show on the first camera start only.
 */
package com.vellalia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.vellalia.app.activities.AccountInformationActivity;
import com.vellalia.app.activities.LetsGetStartedActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.SelfieCamera2Activity;
import com.vellalia.app.activities.SkinQuizStartActivity;
import com.vellalia.app.activities.WelcomeActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.StandInCamera;

/** The first dashboard visit takes the first selfie, which becomes the profile photo; account information removes and retakes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInCamera.TextureViewShadow.class, StandInCamera.CaptureSessionShadow.class, StandInCamera.SurfaceImageShadow.class})
public class ProfilePhotoTest {

    @Before
    public void camera() {
        // Runs before each test so the camera shadows are ready before any activity opens the
        // camera.
        StandInCamera.install();
    }

    @Test
    public void firstSelfieBecomesTheProfilePhotoWhichAccountInformationRemovesAndRetakes() throws IOException {
        WelcomeActivity welcome = (WelcomeActivity) AppStart.launch();
        welcome.findViewById(R.id.start_now_button).performClick();
        LetsGetStartedActivity letsGetStarted = AppStart.next(LetsGetStartedActivity.class);
        letsGetStarted.findViewById(R.id.no_connected_device_button).performClick();
        AppStart.next(SkinQuizStartActivity.class).findViewById(R.id.skin_quiz_skip_button).performClick();
        MainActivity main = AppStart.next(MainActivity.class);

        // Nothing here opens the camera; the main screen must have started it for a result by
        // itself. startedForResult also pauses and stops the main screen.
        ShadowActivity.IntentForResult request = Screens.startedForResult(main, SelfieCamera2Activity.class);
        // The camera is built from the request's own intent, so any extras the main screen set
        // reach it.
        SelfieCamera2Activity camera = AppStart.setup(SelfieCamera2Activity.class, request.intent);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.popup_first_selfie).getVisibility());
        Screens.takePhoto(camera);
        // The user is read only after answer has delivered the camera's result and resumed the
        // main screen.
        Screens.answer(main, request, camera);

        User user = DataManager.getInstance().getCurrentUser();
        File photo = new File(user.getPictureURL());
        // The picture path must point directly into the documents directory, not into a subfolder.
        assertEquals(DataManager.getInstance().getDocumentsDirectory(), photo.getParentFile());
        // A byte-for-byte match with StandInCamera.frame() shows the captured frame was written
        // unchanged.
        assertArrayEquals(StandInCamera.frame(), Files.readAllBytes(photo.toPath()));
        // Clearing this flag is what keeps the popup hidden on the second camera start below.
        assertFalse(user.getNeedAskForFirstSelfie());

        ((ListView) main.findViewById(R.id.list_view_inside_nav)).performItemClick(null, 0, 0);
        // Drawer position 0 must lead to account information.
        AccountInformationActivity account = AppStart.next(AccountInformationActivity.class);
        account.findViewById(R.id.media_picker_button).performClick();
        // Idling lets the bottom sheet dialog show before getLatestDialog reads it.
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_bottom_sheet_delete).performClick();
        // Delete leaves the picture URL null, not an empty path.
        assertNull(DataManager.getInstance().getCurrentUser().getPictureURL());

        account.findViewById(R.id.media_picker_button).performClick();
        Screens.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With no photo stored, the sheet hides its delete item.
        assertEquals(View.GONE, sheet.findViewById(R.id.fragment_bottom_sheet_delete).getVisibility());
        sheet.findViewById(R.id.fragment_bottom_sheet_take_a_photo).performClick();
        request = Screens.startedForResult(account, SelfieCamera2Activity.class);
        camera = AppStart.setup(SelfieCamera2Activity.class, request.intent);
        // The popup stays hidden because getNeedAskForFirstSelfie was cleared by the first photo.
        assertEquals(View.GONE, camera.findViewById(R.id.popup_first_selfie).getVisibility());
        Screens.takePhoto(camera);
        Screens.answer(account, request, camera);
        // A retaken photo is saved in the same documents directory as the first.
        assertEquals(DataManager.getInstance().getDocumentsDirectory(), new File(DataManager.getInstance().getCurrentUser().getPictureURL()).getParentFile());
    }
}
