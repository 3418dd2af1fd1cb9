package com.vellalia.app.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.config.Config;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.User;
import com.localytics.android.Localytics;

import java.io.File;
import java.io.IOException;

/**
 * Entry screen. It asks for storage permission, prepares the documents folder, then routes to the
 * welcome, main or tool-kit screen.
 */
public class SplashScreenActivity extends BaseActivity {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    private static final int REQUEST_STORAGE_PERMISSION = 40;


    /**
     * Routing does not start here. It waits for the permission result, which arrives in
     * onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Hide ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Lets request the android permissions

        this.requestStoragePermission();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // In offline mode Localytics is never called.
        if (!Config.OFFLINE_MODE) {
            Localytics.onNewIntent(this, intent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);

        // Lets create the root directory where we are goin to save the files

        File rootDir = DataManager.getInstance().getDocumentsDirectory();

        // If the folder cannot be created, the failure is only logged and routing still goes on.
        if (!rootDir.exists()) {
            if (!rootDir.mkdirs()) {
                Log.e(TAG, "Failed to create directory");
            }
        }

        // Lets create the .nomedia file for the app for documents directory

        File nomediaFile = new File(rootDir, ".nomedia");
        // createNewFile returns false when the file already exists, so this runs harmlessly on
        // every launch. The .nomedia file keeps the media scanner out of the documents folder.
        try {
            nomediaFile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "Failed to create .nomedia on documents directory");
        }

        // We need to do the routing functionality, first we need to get the current user
        // if we have the user then we validate which is the next activity that we need to present
        // otherwise we just need to send the user to the welcome activity to start the authentication process
        Class nextActivityClass = WelcomeActivity.class;

        // With no stored user, the default welcome screen stands.
        User currentUser = DataManager.getInstance().getCurrentUser();

        if(currentUser != null) {
            // A new user is disconnected and stays on the welcome screen.
            if (currentUser.isNewUser()) {
                // A new user: disconnect the stored user instead of syncing its data.
                DataManager.getInstance().disconnectCurrentUser();
            } else {
                // Offline mode skips the sync check and always goes to the main screen for a
                // returning user.
                if (Config.OFFLINE_MODE) {
                    nextActivityClass = MainActivity.class;
                } else if (DataManager.getInstance().isSafeToSync(currentUser)) {
                    nextActivityClass = MainActivity.class;
                }
            }
        }

        String variantName = "vellalia_0_5_china";

        // Only the toolkit variant matches. It sets the toolkit flag and overrides the user-based
        // destination.
        switch (variantName) {
            case "vellalia_toolkit":
                DataManager.getInstance().toolkitActive = true;
                nextActivityClass = VellaliaToolKitActivity.class;
        }
        // In developer mode, routing waits until the version dialog's button is pressed.
        if(Config.DEVELOPER_MODE) {
            // Final copies let the anonymous listener capture the activity and destination.
            final Activity activity = this;
            final Class finalNextClass = nextActivityClass;
            final String message = "DEVELOPER MODE ENABLED\n\nVersion Code: 47";
            showMessage(message,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    validateToPresentNextActivity(activity,finalNextClass);
                }
            });
        } else {
            validateToPresentNextActivity(this,nextActivityClass);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        super.onPermissionsDenied(requestCode);

        // Without storage permission, the app restarts instead of routing.
        restartApplication(false);
    }

    // Request Storage Permission

    private void requestStoragePermission() {
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Request code 40 comes back in the permission callbacks to identify this request.
        super.requestAppPermissions(permissions, R.string.runtime_permissions_txt,
                REQUEST_STORAGE_PERMISSION);
    }

    //region Methods

    /**
     * Method to validate if we need to show an alert to the user or present the
     * next activity
     *
     * @param activity Reference to the current activity.
     * @param nextActivityClass Reference to the next activity we need to show.
     */
    public void validateToPresentNextActivity(Activity activity,Class nextActivityClass) {
        // When the "Don't keep activities" option is on, the user must choose before routing
        // continues.
        if (BaseApplication.isFinishActivitiesOptionEnabled(activity)) {
            final Activity nextActivity = activity;
            final Class finalNextActivityClass = nextActivityClass;

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any other button value leaves the splash screen in place and routes nowhere.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // NO_HISTORY keeps the settings screen out of the task history. The
                            // splash is finished, so the app starts fresh after the option is
                            // changed.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            presentNextActivity(nextActivity,finalNextActivityClass);
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle(R.string.title_alert_developer_options_detected)
                    .setMessage(R.string.body_alert_developer_options_detected)
                    .setPositiveButton("Disable \"Don't keep activities\"", onClickListener)
                    .setNegativeButton("Continue anyway", onClickListener)
                    .show();
        } else {
            presentNextActivity(activity,nextActivityClass);
        }
    }

    /**
     * Method to present the next activity
     *
     * @param activity Reference to the activity
     * @param nextActivityClass Reference to the next activity class so we can instantiate the activity with the intent
     */
    public void presentNextActivity(Activity activity,Class nextActivityClass) {
        // Activities sharing the task affinity are finished before the next screen is presented,
        // so Back cannot return to the splash.
        Intent intent = new Intent(SplashScreenActivity.this,nextActivityClass);

        // Finish the current activities only when another activity is about to be presented.
        ActivityCompat.finishAffinity(activity);

        presentActivity(intent, false);
    }

    //endregion
}
