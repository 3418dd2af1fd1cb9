/*
 * Shows the welcome-back page, whose start button opens sign-in after finishing every activity in
 * this task, so back cannot return here.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class WelcomeBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_back);

    }

    @OnClick(R.id.lets_get_started_button)
    public void onLetsGetStartedClicked(View v){

        Intent nextActivity = new Intent(this,SignInActivity.class);
        ActivityCompat.finishAffinity(this); // Since we are starting another activity, make sure to call finishAffinity of the current.
        startActivity(nextActivity);
    }

}
