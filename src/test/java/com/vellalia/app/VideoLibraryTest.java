/*
 * Selects the library tab and checks one section for each bundled library, in order. It then opens
 * the second video of the routines section and checks that the player plays its full address.
 * Idling the looper after each step lets the fragment, the list layout and the close click's
 * posted work run.
 */
package com.vellalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library tab lists the bundled videos by category; a video opens the player on its full URL. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    @Test
    public void listsVideosByCategoryAndPlaysTheChosenOne() {
        MainActivity main = AppStart.launchReturningUser();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Tab 3 is the library, and its fragment is added by a transaction that runs only when the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup categories = main.findViewById(R.id.fragments_container);
        // Two sections, matching the two bundled video libraries.
        assertEquals(2, categories.getChildCount());
        assertEquals("Getting started", ((TextView) categories.getChildAt(0).findViewById(R.id.library_videos_title)).getText().toString());
        assertEquals("Routines", ((TextView) categories.getChildAt(1).findViewById(R.id.library_videos_title)).getText().toString());

        RecyclerView routines = categories.getChildAt(1).findViewById(R.id.library_videos_recyclerView);
        assertEquals(3, routines.getAdapter().getItemCount());
        // A view holder exists only for laid-out rows, so position 1 is scrolled to and laid out
        // before it is looked up.
        routines.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        routines.findViewHolderForAdapterPosition(1).itemView.performClick();

        VideoPlayerActivity player = AppStart.next(VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.player_videoView);
        assertEquals("https://content.vendor.example/videos/en/routine_eye.mp4", shadowOf(video).getVideoURIString());
        player.findViewById(R.id.exo_close).performClick();
        // Lets Butter Knife's debounced clicks (a static switch) turn back on for later tests.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
