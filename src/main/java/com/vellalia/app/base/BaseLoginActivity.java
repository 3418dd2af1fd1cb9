/*
 * Signs a customer in and moves the app onto their account. onCreate sets up the social sign-in
 * buttons, and Google results come back through onActivityResult when the request code matches
 * RC_SIGN_IN. After authentication, lookupCustomerProfile expects a JSON object with "customer_id"
 * and "Authorization". It first calls migrateDefaultSystemUser, which moves the local placeholder
 * user "-1" to the new UID, then stores the token and asks the cloud for the profile. A 404 falls
 * through to registerCustomerProfile, and both success paths end in presentNextActivity. The UID
 * and token are written to the "UserPreferences" shared preferences.
 */
package com.vellalia.app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.activities.RegisterDeviceActivity;
import com.vellalia.app.communicators.VellaliaIrisCommunicator;
import com.vellalia.app.config.Config;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserAchievement;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserDevice;
import com.vellalia.app.models.UserEventLog;
import com.vellalia.app.models.UserNotification;
import com.vellalia.app.models.UserReminder;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.models.UserSkinQuizResponse;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.JsonHelper;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramLoginCallbackListener;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.utils.InstagramKitLoginScope;
import com.instagram.instagramapi.widgets.InstagramLoginButton;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class BaseLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BaseLoginActivity.class.getSimpleName();

    private LoginButton mFacebookLoginButton;
    private TwitterLoginButton mTwitterLoginButton;
    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton mGoogleLoginButton;
    /**
     * Request code that GPlusSignIn passes to startActivityForResult. onActivityResult compares
     * against it to tell the Google sign-in result apart from other results.
     */
    private Integer RC_SIGN_IN = 1234;
    private InstagramLoginButton mInstagramLoginButton;
    /**
     * Null until the first Twitter result arrives in onActivityResult. It is then true when that
     * result code was 0 (Activity.RESULT_CANCELED) and false otherwise.
     */
    private Boolean twitterLoginWasCanceled;

    /**
     * Bound by ButterKnife and shown or hidden at the end of onCreate, so it must already be bound
     * when that line runs or the call fails on a null reference.
     */
    @BindView(R.id.socialSignInViewContainer) LinearLayout socialSignInViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById lookups below need the layout to be in place once the superclass
        // onCreate returns; otherwise they return null and the setCallback and setOnClickListener
        // calls throw.
        super.onCreate(savedInstanceState);

        //Facebook setup
        //Setup fb button
        mFacebookLoginButton = findViewById(R.id.facebook_login_button);

        //Twitter setup
        //Setup twitter button
        mTwitterLoginButton = findViewById(R.id.twitter_login_button);
        // The Twitter SDK calls this callback when onActivityResult forwards a matching result to
        // TwitterAuthClient.
        mTwitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        // Gmail setup
        //Configure sign-in to request the user's ID, email address, and basic profile
        //ID and basic profile are included in DEFAULT_SIGN_IN
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        //Build client with access to the Google Sign-In API and the options specified by gso(google options)
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //Setup google button
        mGoogleLoginButton = findViewById(R.id.google_login_button);
        // Clicks on this button reach onClick below, which dispatches by view id.
        mGoogleLoginButton.setOnClickListener(this);

        //Instagram setup

        //login scopes
        String[] scopes = {InstagramKitLoginScope.BASIC, InstagramKitLoginScope.COMMENTS};
        // Each Instagram outcome (success, cancel, error) is reported only as a long toast on the
        // application context.
        InstagramLoginCallbackListener instagramLoginCallback = new InstagramLoginCallbackListener() {
            @Override
            public void onSuccess(IGSession igSession) {
                Toast.makeText(BaseLoginActivity.this.getApplicationContext(), "AccessToken: " + igSession.getAccessToken(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(BaseLoginActivity.this.getApplicationContext(), "Canceled by user.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(InstagramException e) {
                Toast.makeText(BaseLoginActivity.this.getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
        //Setup
        mInstagramLoginButton = (findViewById(R.id.instagram_login_button));
        // The scope list requests the BASIC and COMMENTS permissions for the Instagram login.
        mInstagramLoginButton.setInstagramLoginCallback(instagramLoginCallback);
        mInstagramLoginButton.setScopes(scopes);

        // GONE removes the whole social sign-in row from layout, not just from view, when
        // Config.IS_SOCIAL_SIGN_IN_ENABLED is false.
        socialSignInViewContainer.setVisibility(Config.IS_SOCIAL_SIGN_IN_ENABLED ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Twitter setup
        TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
        // A fresh TwitterAuthClient is created on each result only to read the SDK's request code,
        // so Twitter results can be recognised among all activity results.
        if (twitterAuthClient.getRequestCode() == requestCode) {
            twitterLoginWasCanceled = resultCode == 0 ? true : false;
            // Forwarding to the SDK is what eventually invokes the callback set on the Twitter
            // button in onCreate.
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

        // Gmail setup
        if (requestCode == RC_SIGN_IN) {
            //The Task returned from this call is always completed, no need to attach a listener
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // The task is already complete, so handleSignInResult can read it synchronously.
            handleSignInResult(task);
        }
    }

    @Override
    public void onClick(View v) {
        // The custom buttons forward a click to the hidden SDK buttons with performClick. Both
        // Google ids start the same GPlusSignIn flow, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.custom_facebook_login_button:
                mFacebookLoginButton.performClick();
                break;
            case R.id.custom_twitter_login_button:
                mTwitterLoginButton.performClick();
                break;
            case R.id.custom_google_login_button:
                GPlusSignIn();
                break;
            case R.id.sign_in_button:
                GPlusSignIn();
                break;
            case R.id.custom_instagram_login_button:
                mInstagramLoginButton.performClick();
                break;
        }
    }

    /**
     * Moves the local placeholder user "-1" to the signed-in UID. Nine child collections are each
     * re-pointed to the user object now carrying the new UID and saved. The user is then saved and
     * any record still stored under "-1" is destroyed. The UID is written to preferences in every
     * case, even when nothing was migrated. commit() is synchronous, which is why the
     * ApplySharedPref lint warning is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    public void migrateDefaultSystemUser(String uid) {
        //Move the default system user's data over to the signed-in customer
        User user = User.findByUID("-1");
        // Only an existing, non-new placeholder is migrated. A missing or new placeholder leaves
        // the local data untouched, and registerCustomerProfile later rejects that state.
        if (user != null && !user.isNewUser()) {
            user.setUID(uid);
            user.setNeedAskForFirstSelfie(true);

            // Each child is given the same user object, so its stored link follows the new UID
            // once createOrUpdate persists it.
            List<UserAchievement> achievements = user.getAchievements();
            for (UserAchievement achievement : achievements) {
                achievement.setUser(user);
                UserAchievement.createOrUpdate(achievement);
            }

            List<UserBrushHead> brushHeads = user.getBrushHeads();
            for (UserBrushHead brushHead : brushHeads) {
                brushHead.setUser(user);
                UserBrushHead.createOrUpdate(brushHead);
            }

            List<UserCustomRoutine> customRoutines = user.getCustomRoutines();
            for (UserCustomRoutine userCustomRoutine : customRoutines) {
                userCustomRoutine.setUser(user);
                UserCustomRoutine.createOrUpdate(userCustomRoutine);
            }

            List<UserDevice> userDevices = user.getDevices();
            for (UserDevice userDevice : userDevices) {
                userDevice.setUser(user);
                UserDevice.createOrUpdate(userDevice);
            }

            List<UserNotification> userNotifications = user.getNotifications();
            for (UserNotification userNotification : userNotifications) {
                userNotification.setUser(user);
                UserNotification.createOrUpdate(userNotification);
            }

            List<UserReminder> reminders = user.getReminders();
            for (UserReminder reminder : reminders) {
                reminder.setUser(user);
                UserReminder.createOrUpdate(reminder);
            }

            List<UserSelfie> selfies = user.getSelfies();
            for (UserSelfie selfie : selfies) {
                selfie.setUser(user);
                UserSelfie.createOrUpdate(selfie);
            }

            List<UserEventLog> eventLogs = user.getEventLogs();
            for (UserEventLog userEventLog : eventLogs) {
                userEventLog.setUser(user);
                UserEventLog.createOrUpdate(userEventLog);
            }

            List<UserSkinQuizResponse> skinQuizResponses = user.getSkinQuizResponses();
            for (UserSkinQuizResponse skinQuizResponse : skinQuizResponses) {
                skinQuizResponse.setUser(user);
                UserSkinQuizResponse.createOrUpdate(skinQuizResponse);
            }

            // The user is saved under the new UID before the second lookup. That lookup removes a
            // record only if one is still stored under "-1", and deletes nothing otherwise.
            User.createOrUpdate(user);
            User defaultUser = User.findByUID("-1");
            if(defaultUser != null) {
                User.destroy(defaultUser);
            }
        }

        //save uid
        SharedPreferences preferences = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("externalCustomerId", uid);
        editor.commit();
    }

    /**
     * Requires "customer_id" and "Authorization" in the JSON; a missing key makes getAsString
     * throw on null. type selects the analytics event: "sign_up" means registration and any other
     * value means login. The cloud lookup is asynchronous and its callbacks finish the flow.
     */
    @SuppressLint("ApplySharedPref")
    public void lookupCustomerProfile(JsonObject jsonObject, String type) {

        final JsonObject data = jsonObject;

        // get user identifier and keep it
        String uid = data.get("customer_id").getAsString();

        // migrate the system default user -1 to this customer
        migrateDefaultSystemUser(uid);

        // strip the bearer prefix from the authorization token
        String authorization = data.get("Authorization").getAsString().replace("Bearer ", "");

        //save authorization
        SharedPreferences preferences = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DemandwareToken", authorization);
        editor.commit();

        //// 1. Check if user is in cloud
        VellaliaIrisCommunicator irisCommunicator = new VellaliaIrisCommunicator();
        // Step 1 asks the cloud for this UID. Success loads the profile, and only a 404 failure
        // moves on to registration.
        irisCommunicator.lookupCustomerProfile(uid, new CommunicatorResult() {

            @Override
            public void onSuccess(JsonObject response) {
                // get user object
                User user = DataManager.getInstance().getCurrentUser();
                // Requires the response to contain a "customer" object. It is merged into the
                // current user, which is saved before the cloud sync is triggered with true.
                user.update(response.get("customer").getAsJsonObject());
                User.createOrUpdate(user);
                DataManager.getInstance().synchronizeCloudUserData(true);

                // The analytics method is always "Email", whichever flow or type led here.
                String method = "Email";

                final HashMap<String, String> dimensions = new HashMap<>();
                dimensions.put("Method", method);
                // A null type would throw here; only the exact string "sign_up" is tagged as a
                // registration.
                if (type.equals("sign_up")) {
                    tagEvent("Customer Registered", dimensions);
                } else {
                    tagEvent("Customer Logged In", dimensions);
                }

                // show next screen
                hideActivityIndicator();
                presentNextActivity();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

                // get status code
                int code = -1;
                if (throwable instanceof CustomHttpException) {
                    CustomHttpException exception = (CustomHttpException)throwable;
                    code = exception.code();
                }

                // The original sign-in JSON is passed on, so registration reuses its names, email
                // and creation date.
                if (code == 404) {
                    // 2. Customer not found in cloud: register it
                    registerCustomerProfile(data);
                } else {
                    hideActivityIndicator();
                    showErrorDetails(throwable);
                }
            }
        });
    }

    /**
     * Step 2 fills the current user from the sign-in JSON and registers it in the cloud. On
     * success the returned id is stored as the sync UID and the app moves to the next screen. On
     * any failure the spinner is hidden and the error details are shown.
     */
    public void registerCustomerProfile(JsonObject jsonObject) {

        final JsonObject data = jsonObject;

        // get user object
        User user = DataManager.getInstance().getCurrentUser();

        // check if user is already loaded with UID
        if (user.getUID().equals("-1")) {
            hideActivityIndicator();
            showUnknowErrorMessage();
            return;
        }

        // set customer information to user
        user.setFirstName(JsonHelper.getNullAsEmptyString(data.get("first_name")));
        user.setLastName(JsonHelper.getNullAsEmptyString(data.get("last_name")));
        user.setEmail(JsonHelper.getNullAsEmptyString(data.get("email")));

        // user's creation date
        if (data.get("creation_date") != null) {
            Date creationDate = DateHelper.fromISO8601UTC(data.get("creation_date").getAsString());
            if (creationDate != null) {
                user.setCreatedAt(creationDate);
            } else {
                user.setCreatedAt(new Date());
            }
        } else {
            user.setCreatedAt(new Date());
        }

        //// 3. Register Customer Profile on IRIS
        VellaliaIrisCommunicator irisCommunicator = new VellaliaIrisCommunicator();
        irisCommunicator.registerCustomerProfile(user, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject response) {

                // Requires "customerId" in the response; it becomes the user's sync UID before the
                // save and the cloud sync.
                user.setSyncUID(response.get("customerId").getAsString());
                User.createOrUpdate(user);
                DataManager.getInstance().synchronizeCloudUserData(true);

                // show next screen
                hideActivityIndicator();
                presentNextActivity();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                hideActivityIndicator();
                showErrorDetails(throwable);
            }
        });
    }

    /**
     * A user still marked new goes to RegisterDeviceActivity through presentActivity with false;
     * everyone else goes to the main activity.
     */
    public void presentNextActivity() {
        if (DataManager.getInstance().getCurrentUser().isNewUser()) {
            Intent intent = new Intent(BaseApplication.getContext(), RegisterDeviceActivity.class);
            this.presentActivity(intent, false);
        } else {
            startMainActivity();
        }
    }

    // Gmail methods and callbacks

    private void GPlusSignIn() {
        // The result returns to onActivityResult with RC_SIGN_IN and is handed to
        // handleSignInResult.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    //Handle the response from the sign-in flow
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed; in that case only the status code
            // is logged under TAG.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            //The ApiException status code indicates sign-in error and will be useful on debug
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }
}
