/*
 * Walks the first-run path. The plain launch returns the welcome screen, and "Start now" finishes
 * it and opens let's get started. That screen's two buttons then start pairing and the skin quiz
 * in turn.
 */
package com.vellalia.app;

import static org.junit.Assert.assertTrue;

import com.vellalia.app.activities.LetsGetStartedActivity;
import com.vellalia.app.activities.PairDeviceActivity;
import com.vellalia.app.activities.SkinQuizStartActivity;
import com.vellalia.app.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Welcome pages -> let's get started -> pair a brush, or take the skin quiz without one. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void welcomeLeadsToPairingOrTheSkinQuiz() {
        WelcomeActivity welcome = (WelcomeActivity) AppStart.launch();

        welcome.findViewById(R.id.start_now_button).performClick();
        LetsGetStartedActivity letsGetStarted = AppStart.next(LetsGetStartedActivity.class);
        assertTrue(welcome.isFinishing());

        // Both buttons are tapped on the same let's-get-started instance, so each AppStart.next
        // reads one new start.
        letsGetStarted.findViewById(R.id.connected_device_button).performClick();
        AppStart.next(PairDeviceActivity.class);

        letsGetStarted.findViewById(R.id.no_connected_device_button).performClick();
        SkinQuizStartActivity quiz = AppStart.next(SkinQuizStartActivity.class);
        // Only the quiz start carries INTENT_EXTRA_ENABLE_BACK_BUTTON, and the assertion needs it
        // set to true, not just absent and defaulted to false.
        assertTrue(quiz.getIntent().getBooleanExtra("INTENT_EXTRA_ENABLE_BACK_BUTTON", false));
    }
}
