package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.SelfieCamera2Activity;
import com.vellalia.app.activities.SelfiesActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.UserSelfie;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.StandInCamera;

/** A selfie taken from the dashboard's selfie progress shows with its day, opens, and is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInCamera.TextureViewShadow.class, StandInCamera.CaptureSessionShadow.class, StandInCamera.SurfaceImageShadow.class})
public class SelfieProgressTest {

    @Before
    public void camera() {
        StandInCamera.install();
    }

    @Test
    public void selfieIsTakenShownWithItsDayOpenedAndDeleted() {
        MainActivity main = AppStart.launchReturningUser();
        Screens.row(main, R.id.my_selfie_progress_recyclerView, 0).findViewById(R.id.btSkinGoals).performClick();
        // The tap only records a start-for-result intent, and the camera activity is then built
        // from that same intent.
        ShadowActivity.IntentForResult request = Screens.startedForResult(main, SelfieCamera2Activity.class);
        SelfieCamera2Activity camera = AppStart.setup(SelfieCamera2Activity.class, request.intent);
        Screens.takePhoto(camera);
        // Hands the camera's result back to the main screen, which is what stores the selfie.
        Screens.answer(main, request, camera);

        List<UserSelfie> selfies = DataManager.getInstance().getCurrentUser().getSelfies();
        assertEquals(1, selfies.size());
        assertTrue(selfies.get(0).fullImageExists());
        // Row 0 stays the take-selfie button, so the new selfie lands at row 1.
        View selfieRow = Screens.row(main, R.id.my_selfie_progress_recyclerView, 1);
        assertEquals("Day 1", Screens.text(selfieRow, R.id.title));

        selfieRow.findViewById(R.id.btSkinGoals).performClick();
        SelfiesActivity selfie = AppStart.next(SelfiesActivity.class);
        assertEquals("Day 1", Screens.text(selfie, R.id.toolbar_title));

        Screens.row(selfie, R.id.my_selfie_progress_recyclerView, 0).findViewById(R.id.btSkinGoals).performLongClick();
        // Runs posted work so the long press's bottom-sheet dialog is showing before it is looked
        // up.
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_bottom_sheet_delete).performClick();
        assertTrue(DataManager.getInstance().getCurrentUser().getSelfies().isEmpty());
        assertTrue(selfie.isFinishing());
    }
}
