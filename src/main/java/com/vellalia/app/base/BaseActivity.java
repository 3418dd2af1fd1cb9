/*
 * Shared activity base that wires a custom toolbar, a localized context, navigation helpers, modal
 * alerts, a progress indicator and analytics tags for every screen that extends it. onCreate takes
 * the title from the manifest label. setContentView then inflates the layout, copies that title
 * into the toolbar's title view, shows or hides the back, close and home buttons through the three
 * overridable visibility hooks, and binds annotated views with ButterKnife. The back key works
 * only when a subclass shows a back or close button. Each public method taking a single View has
 * the signature an android:onClick layout attribute needs, and analytics calls are skipped
 * entirely in offline mode.
 */
package com.vellalia.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellalia.app.R;
import com.vellalia.app.activities.DeviceSettingsActivity;
import com.vellalia.app.activities.FrequentlyAskedQuestionsActivity;
import com.vellalia.app.activities.MainActivity;
import com.vellalia.app.activities.QuickstartActivity;
import com.vellalia.app.activities.SignInActivity;
import com.vellalia.app.activities.SignUpActivity;
import com.vellalia.app.activities.SplashScreenActivity;
import com.vellalia.app.config.Config;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.LocaleManager;
import com.vellalia.app.views.DelayedProgressDialog;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.localytics.android.Localytics;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Base script for all application activity
 */
public abstract class BaseActivity extends RuntimePermissionsActivity {

    protected Toolbar mToolbar;
    public ImageButton toolbarHomeButton;
    /**
     * Obtained once per activity instance from the application-wide TagManager, through
     * BaseApplication.getContext(), which BaseApplication.onCreate sets before any activity is
     * constructed.
     */
    DataLayer dataLayer = TagManager.getInstance(BaseApplication.getContext()).getDataLayer();
    /**
     * One dialog fragment per activity; showActivityIndicator and hideActivityIndicator check its
     * isAdded state, so repeated calls neither stack dialogs nor cancel one that isn't showing.
     */
    DelayedProgressDialog progressDialog = new DelayedProgressDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass calls setContentView, so the toolbar lookup inside setTitle
        // finds nothing yet; the title is still stored on the activity and copied into the toolbar
        // later by setContentView.
        resetTitles();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The toolbar and each of its parts are optional: every lookup is null-checked, so a
        // layout without R.id.toolbar gets no action bar setup, and a toolbar missing any of the
        // three buttons just skips that button.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            TextView mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            if (mToolbarTitle != null) {
                mToolbarTitle.setText(getTitle());
            }
            setSupportActionBar(mToolbar);
            ImageButton mToolbarCloseButton = (ImageButton) mToolbar.findViewById(R.id.toolbar_close_button);
            if (mToolbarCloseButton != null) {
                mToolbarCloseButton.setVisibility(isCloseButtonVisible() ? View.VISIBLE : View.GONE);
            }
            ImageButton mToolbarBackButton = (ImageButton) mToolbar.findViewById(R.id.toolbar_back_button);
            if (mToolbarBackButton != null) {
                mToolbarBackButton.setVisibility(isBackButtonVisible() ? View.VISIBLE : View.GONE);
            }
            // Unlike the close and back buttons, the home button is kept in a public field so
            // other code can reach it after the layout is set.
            toolbarHomeButton = (ImageButton) mToolbar.findViewById(R.id.toolbar_home_button);
            if (toolbarHomeButton != null) {
                toolbarHomeButton.setVisibility(isHomeButtonVisible() ? View.VISIBLE : View.GONE);
            }
        }

        // Binding comes last, after the superclass has inflated the layout; binding before
        // super.setContentView would find none of the annotated views.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitle(int id) {
        // Resolves the resource to text and goes through the CharSequence overload, so the toolbar
        // title view is updated too.
        setTitle(getText(id));
    }

    /**
     * Subclasses override these three hooks to show toolbar buttons; they are read once in
     * setContentView, and the back and close hooks also gate onBackPressed.
     */
    protected boolean isBackButtonVisible() {
        return false;
    }

    protected boolean isCloseButtonVisible() {
        return false;
    }

    protected boolean isHomeButtonVisible() {
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Looked up again instead of reusing the field, because setTitle can run from onCreate
        // before setContentView has assigned it.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            TextView mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            if (mToolbarTitle != null) {
                mToolbarTitle.setText(getTitle());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key is ignored unless the screen shows a back or close button; a screen
        // whose two hooks both return false stays open when back is pressed.
        if (isBackButtonVisible() || isCloseButtonVisible()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LocaleManager's locale before the activity uses it, so
        // resources resolve in the chosen language.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    // region Helpers

    private void resetTitles() {
        try {
            // Reads this activity's manifest entry; labelRes is 0 when the manifest gives no
            // resource label, and then the default title is kept.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing component only prints the stack trace; the activity keeps its default
            // title.
            e.printStackTrace();
        }
    }

    /**
     * finish() only schedules the teardown, so the new activity is still started from this context
     * after it.
     */
    public void pushActivity(Intent intent, boolean finish) {
        if (finish) {
            finish();
        }
        startActivity(intent);
    }

    /**
     * Behaves exactly like pushActivity: an optional finish, then the start.
     */
    public void presentActivity(Intent intent, boolean finish) {
        if (finish) {
            finish();
        }
        startActivity(intent);
    }

    /**
     * Sets RESULT_OK with the given data for the caller's onActivityResult and closes; the
     * no-argument overload passes an empty Intent rather than null.
     */
    protected void resultOkActivity(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    protected void resultOkActivity() {
        resultOkActivity(new Intent());
    }

    protected void resultCancelActivity() {
        // The cancel result also carries an empty Intent, never null.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    // region Toolbar button actions

    public void onClickDeviceSettings(View view) {
        Intent intent = new Intent(this, DeviceSettingsActivity.class);
        presentActivity(intent, false);
    }

    public void onClickSignIn(View view) {
        Intent intent = new Intent(this, SignInActivity.class);
        // Remove all other activities from the activity stack and start sign in activity
        ActivityCompat.finishAffinity(this);
        startActivity(intent);
    }

    public void onClickCreateAccount(View view) {
        Intent intent = new Intent(this, SignUpActivity.class);
        presentActivity(intent, false);
    }

    protected void restartApplication(boolean resetData) {
        // With resetData true, bundled resource data and web-service data are reloaded before the
        // splash screen is relaunched; with false only the navigation happens.
        if (resetData) {
            BaseApplication.loadDataFromResources();
            BaseApplication.loadDataFromWebService();
        }
        Intent intent = new Intent(BaseApplication.getContext(), SplashScreenActivity.class);
        // CLEAR_TOP and NEW_TASK, together with finishAffinity below, leave the splash screen as
        // the root of a fresh stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Remove all other activities from the activity stack and start the splash screen
        ActivityCompat.finishAffinity(this);
        startActivity(intent);
    }

    protected void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Remove all other activities from the activity stack and start the main activity
        ActivityCompat.finishAffinity(this);
        startActivity(intent);
    }

    /**
     * Does nothing here; a subclass has to override it for the home button to act.
     */
    public void onClickHome(View view) {

    }

    // region Custom elements click actions

    public void onClickTermsAndConditions(View view) {
        // Opens an external page through an ACTION_VIEW intent; startActivity throws
        // ActivityNotFoundException if no installed app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-of-use/customer-service-terms-of-use.html"));
        startActivity(intent);
    }

    public void onClickUserGuide(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/tips-tutorials/how-to-use/owners-how-to-use.html"));
        startActivity(intent);
    }


    public void onClickPhoneNumberLink(View view) {
        // With ACTION_VIEW, a tel URI opens the dialer with the number filled in rather than
        // placing the call.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel://1-555-010-0199"));
        startActivity(intent);
    }

    public void onClickEmailLink(View view) {
        // The email and live-chat handlers open the same contact form page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/customer-support/contact-us-form#contactus-form"));
        startActivity(intent);
    }

    public void onClickLiveChatLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/customer-support/contact-us-form#contactus-form"));
        startActivity(intent);
    }

    public void onClickQuickStart(View view) {
        Intent intent = new Intent(this, QuickstartActivity.class);
        presentActivity(intent, false);
    }

    public void onClickFAQ(View view) {
        Intent intent = new Intent(this, FrequentlyAskedQuestionsActivity.class);
        presentActivity(intent, false);
    }

    // region Navigation events

    public void onClickBack(View view) {
        // Goes through onBackPressed, so this button does nothing unless the back or close hook
        // returns true.
        onBackPressed();
    }

    public void onClickClose(View view) {
        // Close and cancel finish directly, bypassing the visibility check in onBackPressed.
        finish();
    }

    public void onClickCancel(View view) {
        finish();
    }

    // region Implementation missing alert

    public void onClickMissingImplementation(View view) {
        // Shows the device-not-connected string in the standard alert.
        showMessage(R.string.cant_sync_device_is_not_connected);
    }

    public void webServiceImplementationAlert(View view) {
        showMessage("WebService Implementation missing");
    }

    public void showActivityIndicator() {
        if (!progressDialog.isAdded()) {
            // The "dialog" tag identifies the fragment in the support fragment manager.
            progressDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    public void hideActivityIndicator() {
        if (progressDialog.isAdded()) {
            progressDialog.cancel();
        }
    }

    // region Showing alert dialog

    public void showUnknowErrorMessage() {
        showMessage(R.string.unknown_error);
    }

    /**
     * Every showMessage overload ends in the String-plus-listener form below; the resource forms
     * resolve the string first, and the forms without a listener supply one that only dismisses.
     */
    public void showMessage(@StringRes int resourceId, DialogInterface.OnClickListener onClickListener) {
        showMessage(getString(resourceId), onClickListener);
    }

    protected void showMessage(String message, DialogInterface.OnClickListener onClickListener) {
        // Back presses and outside taps can't dismiss the dialog; its single neutral OK button is
        // the only way out, and it runs the given listener.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(R.string.alert_dialog_ok, onClickListener)
                .show();
    }

    public void showMessage(@StringRes int resourceId) {
        showMessage(getString(resourceId));
    }

    public void showMessage(String message) {
        showMessage(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void showErrorDetails(Throwable t) {
        // SocketTimeoutException is checked separately because it doesn't extend SocketException;
        // both map to the timeout message. A CustomHttpException with code 401 shows the invalid
        // email or password text, while any other code and any other throwable show the
        // throwable's localized message.
        if (t instanceof SocketException || t instanceof SocketTimeoutException) {
            showMessage(R.string.timeout);
        } else if (t instanceof CustomHttpException) {
            CustomHttpException customHttpException = (CustomHttpException) t;
            if (customHttpException.code() == 401) {
                showMessage(R.string.invalid_email_or_password);
            } else {
                showMessage(t.getLocalizedMessage());
            }
        } else {
            showMessage(t.getLocalizedMessage());
        }
    }

    // endregion

    // region RuntimePermissionsActivity

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Permission results only go to the debug log here; subclasses override these to act on
        // the request code.
        DebugHelper.log("onPermissionsGranted: " + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        DebugHelper.log("onPermissionsDenied: " + requestCode);
    }

    // region TagManager

    public void tagScreenOpen(String screenName, String screenType) {
        // Pushes an openScreen event that carries the given name and category alongside fixed
        // brand, language, country, site type, identifier and time zone values, then tags the same
        // screen name in Localytics; nothing is sent in offline mode.
        if (!Config.OFFLINE_MODE) {
            dataLayer.push(DataLayer.mapOf("event", "openScreen",
                    "screenName", screenName,
                    "brand", "CLA",
                    "language", "en",
                    "country", "us",
                    "siteTypeLevel", "app",
                    "pageCategory", screenType,
                    "uiEmailID", "92hsheio73gg7ds8",
                    "userTimeZone", "EST"));
            // Localytics
            Localytics.tagScreen(screenName);
        }
    }

    public void tagHitEvent(String eventCategory, String eventAction, String eventLabelValue, String[] additionalValues) {
        if (!Config.OFFLINE_MODE) {
            // A null label becomes empty, and extra values are appended with :: separators: label
            // "share" with {"fb","home"} gives "share::fb::home", and a null label with {"x"}
            // gives "::x".
            String eventLabel = StringUtils.defaultString(eventLabelValue, "");
            if (additionalValues != null && additionalValues.length > 0) {
                eventLabel = eventLabel + "::" + StringUtils.join(additionalValues, "::");
            }
            dataLayer.push(DataLayer.mapOf(
                    "event", "uaevent",
                    "eventCategory", eventCategory,
                    "eventAction", eventAction,
                    "eventLabel", eventLabel));
        }
    }

    // region Localytics

    public void tagEvent(String event, HashMap<String, String> eventDetails) {
        if (!Config.OFFLINE_MODE) {
            // Passes the event name and details map straight to Localytics, with no check or
            // change here.
            Localytics.tagEvent(event, eventDetails);
        }
    }

    // endregion

}
