/*
 * The first onboarding choice screen, with two actions. One action opens device pairing. The other
 * opens the skin quiz start screen with the back-button extra set. Both actions open their screen
 * through presentActivity with false.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class LetsGetStartedActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lets_get_started);
    }

    //----------------------------------------------------------------------------------------------
    // Actions
    //----------------------------------------------------------------------------------------------

    public void onClickIHaveAConnectedDevice(View view) {
        // This is the path for a user who already has a connected device, and it leads to pairing.
        final Intent intent = new Intent(this, PairDeviceActivity.class);
        presentActivity(intent, false);
    }

    public void onClickIDontHaveAConnectedDevice(View view) {
        final Intent intent = new Intent(this, SkinQuizStartActivity.class);
        // Sets the enable-back-button extra to true on the intent for the quiz start screen. No
        // other extra is added.
        intent.putExtra(Constants.INTENT_EXTRA_ENABLE_BACK_BUTTON, true);
        presentActivity(intent, false);
    }

}
