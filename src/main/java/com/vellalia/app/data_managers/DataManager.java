package com.vellalia.app.data_managers;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.vellalia.app.R;
import com.vellalia.app.activities.SplashScreenActivity;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.vellalia_manager.RoutineListData;
import com.vellalia.app.vellalia_manager.UseLogData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseType;
import com.vellalia.app.communicators.VellaliaDemandwareCommunicator;
import com.vellalia.app.config.Config;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.models.Achievement;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.VellaliaRoutineSetting;
import com.vellalia.app.models.SkinQuizQuestion;
import com.vellalia.app.models.SkinQuizQuestionResponse;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserAchievement;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserCustomRoutineSetting;
import com.vellalia.app.models.UserEventLog;
import com.vellalia.app.models.UserNotification;
import com.vellalia.app.models.UserReminder;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.models.UserSkinQuizResponse;
import com.vellalia.app.receiver.AlarmReceiver;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.ResourceHelper;
import com.google.gson.JsonObject;
import com.localytics.android.Localytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import retrofit2.Call;

public class DataManager {
    public boolean toolkitActive = false;

    /**
     * Set by the first getInstance call. The private constructor is the only place the Bluetooth
     * receivers are registered, so they are registered once for each instance created here.
     */
    private static DataManager mDataManager;

    /**
     * Set while a revalidation request is in flight, so repeated revalidateToken calls return at
     * once. Every branch that finishes clears it again, including both network callbacks; a branch
     * that left it set would block every later revalidation.
     */
    private boolean revalidatingToken = false;

    public static DataManager getInstance() {
        if (mDataManager == null)
            mDataManager = new DataManager();
        return mDataManager;
    }

    /**
     * Registers the seven local-broadcast receivers declared at the end of the class on the
     * application context. Five of them only re-broadcast "vellaliaBluetoothGattSync". The
     * cycle-complete receiver triggers a delayed use-log read, and the use-log receiver turns that
     * read into event logs.
     */
    private DataManager() {
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothGattDeviceReady,
                new IntentFilter("vellaliaBluetoothGattDeviceReady"));
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothGattConnect,
                new IntentFilter("vellaliaBluetoothGattConnect"));
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothGattDisconnect,
                new IntentFilter("vellaliaBluetoothGattDisconnect"));
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothGattUpdateValue,
                new IntentFilter("vellaliaBluetoothGattUpdateValue"));
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothStateChanged,
                new IntentFilter("vellaliaBluetoothStateChanged"));
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothGattCycleComplete,
                new IntentFilter("vellaliaBluetoothGattCycleComplete"));
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(vellaliaBluetoothGattUpdateUseLogData,
                new IntentFilter("vellaliaBluetoothGattUpdateUseLogData"));
    }

    /**
     * Returns the stored customer ID only while a token is stored, and "-1" otherwise; a token
     * without a stored ID also yields "-1". getCurrentUser keys the user record on this value, so
     * removing the token switches the current user to the "-1" record.
     */
    private String externalCustomerId() {
        SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        if (prefs.getString("DemandwareToken", null) != null) {
            return prefs.getString("externalCustomerId", "-1");
        } else {
            return "-1";
        }
    }

    public boolean isSafeToSync() {
        return isSafeToSync(DataManager.getInstance().getCurrentUser());
    }

    /**
     * All three conditions must hold: offline mode off, a real user ID rather than "-1", and a
     * sync UID that is not null or blank. For example, a user with UID "42" and sync UID "   " is
     * not synced.
     */
    public boolean isSafeToSync(User user) {
        return !Config.OFFLINE_MODE && !user.getUID().equals("-1") && !(user.getSyncUID() == null || user.getSyncUID().trim().isEmpty());
    }

    /**
     * Asks VellaliaDemandwareCommunicator for a fresh token using the stored authentication value.
     * Nothing happens when syncing isn't allowed or another revalidation is still running.
     */
    public void revalidateToken() {
        if (isSafeToSync()) {
            if (revalidatingToken)
                return;
            revalidatingToken = true;
            final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            // A missing token, a missing authentication value or the special value checked next
            // all end in a logout that shows the splash screen, with no network call.
            if (prefs.getString("DemandwareToken", null) != null) {
                final String authentication = prefs.getString("DemandwareAuthentication", null);
                if (authentication != null) {
                    if (authentication.equals("gigya")) {
                        disconnectCurrentUser(true);
                        revalidatingToken = false;
                    } else {
                        new VellaliaDemandwareCommunicator().performAuthentication(authentication, new CommunicatorResult() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onSuccess(JsonObject response) {
                                revalidatingToken = false;
                                // parse the output token in response and store it in SharedPreferences
                                String Authorization = response.get("Authorization").getAsString().replace("Bearer ", "");
                                editor.putString("DemandwareToken", Authorization);
                                editor.commit();
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                revalidatingToken = false;
                                // Only an HTTP 401 signs the user out. Any other failure keeps the
                                // old token, so a later call can retry.
                                if (t instanceof CustomHttpException && ((CustomHttpException) t).code() == 401)
                                    DataManager.getInstance().disconnectCurrentUser(true);
                            }
                        });
                    }
                } else {
                    revalidatingToken = false;
                    disconnectCurrentUser(true);
                }
            } else {
                revalidatingToken = false;
                disconnectCurrentUser(true);
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    public void disconnectCurrentUser(boolean showSplash) {
        // The device is dropped and the outgoing user is resolved before the token is removed.
        // Once the token is gone, externalCustomerId returns "-1", so getCurrentUser would no
        // longer return this user and the wrong reminders would be cancelled.
        removeConnectedDevice();
        User currentUser = getCurrentUser();

        // Clear all related reminders
        AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // Only this user's scheduled alarms are cancelled. The reminder records themselves stay in
        // the database, so they can be rescheduled if the same user signs in again.
        if (alarmManager != null) {
            List<UserReminder> activeReminders = currentUser.getReminders();
            for (UserReminder activeReminder : activeReminders) {
                cancelPendingReminder(alarmManager, activeReminder);
            }
        }

        // disconnect user and redirect to Splash screen
        final SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Removing these two keys is what signs the user out; the next getCurrentUser resolves to
        // the "-1" user.
        editor.remove("DemandwareToken");
        editor.remove("DemandwareAuthentication");
        editor.commit();

        if (showSplash) {
            Intent splashScreenIntent = new Intent(BaseApplication.getContext(), SplashScreenActivity.class);
            // The application context is not an activity, so NEW_TASK is needed to start the
            // splash screen from it. CLEAR_TOP closes the activities above an existing splash
            // instance in the task.
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getContext().startActivity(splashScreenIntent);
        }
    }

    /**
     * Signs out without showing the splash screen.
     */
    public void disconnectCurrentUser() {
        disconnectCurrentUser(false);
    }

    public User getCurrentUser() {
        // The user is looked up on every call rather than cached, so a sign-in or sign-out takes
        // effect at once. A missing record, including the "-1" user the first time, is created
        // with three default reminders: every day at 09:00, every day at 21:00 and every 7 days at
        // 21:00.
        User currentUser = User.findByUID(externalCustomerId());
        if (currentUser == null) {
            currentUser = new User();
            currentUser.setUID(externalCustomerId());
            currentUser.setNeedAskForFirstSelfie(true);
            currentUser.setDayStreakNumber(0);
            currentUser.setAchievementsNumber(0);
            User.createOrUpdate(currentUser);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Only the hour and minute of these times matter later: setupReminder reads just
            // HOUR_OF_DAY and MINUTE from the stored alarm time.
            calendar.set(year, month, day, 9, 0);
            UserReminder morningAlarm = new UserReminder();
            morningAlarm.setUID(UUID.randomUUID().toString());
            morningAlarm.setAlarmName(ResourceHelper.getString(R.string.user_reminder_001));
            morningAlarm.setAlarmTime(calendar.getTime());
            morningAlarm.setCanSnooze(false);
            // With specific days disabled, setupReminder would pick the interval trigger with this
            // range. Because canSnooze is false here, setupReminder only cancels alarms for these
            // defaults and sets none.
            morningAlarm.setEveryDayRange(1);
            morningAlarm.setEveryDayRangeEnabled(true);
            morningAlarm.setSpecificDaysEnabled(false);
            morningAlarm.setUser(currentUser);
            UserReminder.createOrUpdate(morningAlarm);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            calendar.set(year, month, day, 21, 0);
            UserReminder eveningAlarm = new UserReminder();
            eveningAlarm.setUID(UUID.randomUUID().toString());
            eveningAlarm.setAlarmName(ResourceHelper.getString(R.string.user_reminder_002));
            eveningAlarm.setAlarmTime(calendar.getTime());
            eveningAlarm.setCanSnooze(false);
            eveningAlarm.setEveryDayRange(1);
            eveningAlarm.setEveryDayRangeEnabled(true);
            eveningAlarm.setSpecificDaysEnabled(false);
            eveningAlarm.setUser(currentUser);
            UserReminder.createOrUpdate(eveningAlarm);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            calendar.set(year, month, day, 21, 0);
            UserReminder weeklyAlarm = new UserReminder();
            weeklyAlarm.setUID(UUID.randomUUID().toString());
            weeklyAlarm.setAlarmName(ResourceHelper.getString(R.string.user_reminder_003));
            weeklyAlarm.setAlarmTime(calendar.getTime());
            weeklyAlarm.setCanSnooze(false);
            // A range of 7 days makes this the weekly reminder; it shares the 21:00 time with the
            // evening one.
            weeklyAlarm.setEveryDayRange(7);
            weeklyAlarm.setEveryDayRangeEnabled(true);
            weeklyAlarm.setSpecificDaysEnabled(false);
            weeklyAlarm.setUser(currentUser);
            UserReminder.createOrUpdate(weeklyAlarm);
        }

        // Localytics is updated only for a real, online user, and only when its customer ID
        // differs from this user's UID, so repeated calls don't resend the profile.
        if (!Config.OFFLINE_MODE && !currentUser.getUID().equals("-1")) {
            // If the saved user changed between sessions, switch the Localytics customer ID to it
            String id = Localytics.getCustomerId();
            if (!currentUser.getUID().equals(id)) {
                Localytics.setCustomerId(currentUser.getUID());
                updateLocalytics(currentUser);
            }
        }

        return currentUser;
    }

    /**
     * Only non-null name and email fields are sent to Localytics; a null field leaves the
     * Localytics value unchanged.
     */
    private void updateLocalytics(User user) {
        if (!Config.OFFLINE_MODE) {
            String firstName = user.getFirstName();
            if (firstName != null)
                Localytics.setCustomerFirstName(firstName);
            String lastName = user.getLastName();
            if (lastName != null)
                Localytics.setCustomerLastName(lastName);
            String email = user.getEmail();
            if (email != null)
                Localytics.setCustomerEmail(email);
        }
    }

    /**
     * Recomputes cleanse counts, streak and achievements first, so the counters are current before
     * synchronizeUserData runs.
     */
    public void didBecomeActive() {
        User currentUser = getCurrentUser();

        // process cleanse event
        processCleanseEvent(currentUser);

        // Synchronize changes performed in background
        VellaliaIrisDataManager.getInstance().synchronizeUserData(currentUser);
    }

    public void synchronizeCloudUserData() {
        synchronizeCloudUserData(false);
    }

    public void synchronizeCloudUserData(boolean updateReminders) {
        User currentUser = getCurrentUser();

        // updateReminder marks each reminder unsynchronized with a new update time and reschedules
        // its alarms before the user sync is started.
        if (updateReminders) {
            for (UserReminder reminder : currentUser.getReminders()) {
                updateReminder(reminder);
            }
        }

        // Synchronize changes performed in background
        VellaliaIrisDataManager.getInstance().synchronizeUserData(currentUser);
    }

    public void setNameFromSkinQuiz(String name) {
        User currentUser = getCurrentUser();

        String firstName = currentUser.getFirstName();
        String lastName = currentUser.getLastName();

        // Load user first and last name from response
        String finalFirstName = name;
        String finalLastName = "";
        // The name is split at the first space. "Ana Maria Lopez" gives "Ana" and "Maria Lopez",
        // and "Ana" gives "Ana" and "". A leading space is at index 0 and is not split, so the
        // whole string becomes the first name.
        int spacePosition = name.indexOf(' ');
        if (spacePosition > 0) {
            finalFirstName = name.substring(0, spacePosition);
            finalLastName = name.substring(spacePosition + 1, name.length());
        }

        currentUser.setFirstName(finalFirstName);
        currentUser.setLastName(finalLastName);

        // The user is saved whether or not the name changed, but only a change marks it for sync
        // through didUpdateAccountInformation. A stored null name compares unequal, so it counts
        // as a change.
        User.createOrUpdate(currentUser);

        if (!finalFirstName.equals(firstName) || !finalLastName.equals(lastName))
            didUpdateAccountInformation(currentUser);
    }

    /**
     * Stamps the update time and clears the synchronized flag before saving. It then pushes the
     * profile to VellaliaIrisDataManager and the name and email fields to Localytics.
     */
    public void didUpdateAccountInformation(User user) {
        user.setUpdatedAt(new Date());
        user.setSynchronized(false);
        User.createOrUpdate(user);

        // update user profile in cloud
        VellaliaIrisDataManager.getInstance().updateUserProfile(user);

        // update user profile in Localytics
        updateLocalytics(user);
    }

    /**
     * Records that the first-selfie prompt is no longer needed, marks the user for sync and pushes
     * the custom attributes to the cloud.
     */
    public void updateUserCustomAttribute() {
        User user = getCurrentUser();

        user.setNeedAskForFirstSelfie(false);

        user.setUpdatedAt(new Date());
        user.setSynchronized(false);
        User.createOrUpdate(user);

        // update user profile in cloud
        VellaliaIrisDataManager.getInstance().updateUserCustomAttribute(user);
    }

    /**
     * Saves the path locally and broadcasts "userAvatarPhotoChanged" before any upload, so
     * listeners refresh even when the upload is skipped. The upload only happens when the path is
     * non-null and names an existing file.
     */
    public User updateUserPhoto(String pictureURL) {
        User user = DataManager.getInstance().getCurrentUser();

        user.setPictureURL(pictureURL);
        User.createOrUpdate(user);

        // Notify listeners of user picture changes
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userAvatarPhotoChanged"));

        // Update in DEMANDWARE
        if (pictureURL != null) {
            File file = new File(pictureURL);
            if (file.exists())
                VellaliaDemandwareDataManager.getInstance().updateUserPhoto(file);
        }

        return user;
    }

    /**
     * Clears the picture locally and asks VellaliaDemandwareDataManager to delete it. Unlike
     * updateUserPhoto, this sends no broadcast.
     */
    public User deleteUserPhoto() {
        User user = DataManager.getInstance().getCurrentUser();

        user.setPictureURL(null);
        User.createOrUpdate(user);

        // Delete in DEMANDWARE
        VellaliaDemandwareDataManager.getInstance().deleteUserPhoto();

        return user;
    }

    public UserCustomRoutine addCustomRoutine(User user, VellaliaBrushHead brushHead, VellaliaRoutine routine, boolean synced) {
        // First verify if custom routine already exists
        UserCustomRoutine existingCustomRoutine = user.findCustomRoutineFor(routine);
        if (existingCustomRoutine != null)
            return existingCustomRoutine;

        // Create a new user custom routine
        UserCustomRoutine customRoutine = new UserCustomRoutine(UUID.randomUUID().toString());
        customRoutine.setBrushHead(brushHead);
        customRoutine.setRoutine(routine);
        customRoutine.setUser(user);
        customRoutine.setCreatedAt(new Date());
        customRoutine.setSynchronized(synced);
        UserCustomRoutine.createOrUpdate(customRoutine);

        // Each routine setting is copied into a user setting with its own UID, keeping its beep
        // count, duration and intensity. These copies are always stored unsynchronized, even when
        // synced is true.
        for (VellaliaRoutineSetting normalRoutineSetting : routine.getSettings()) {
            UserCustomRoutineSetting customRoutineSetting = new UserCustomRoutineSetting(UUID.randomUUID().toString(), normalRoutineSetting.getNumberOfBeeps(), normalRoutineSetting.getDuration(), normalRoutineSetting.getIntensity());
            customRoutineSetting.setUserCustomRoutine(customRoutine);
            customRoutineSetting.setCreatedAt(new Date());
            customRoutineSetting.setSynchronized(false);
            UserCustomRoutineSetting.createOrUpdate(customRoutineSetting);
        }

        // The refreshed object is the one sent to the cloud and returned to the caller.
        customRoutine = customRoutine.refresh();

        // With synced true the routine is stored as already synchronized, and no create request is
        // sent.
        if (!synced) {
            // Send custom routine to the cloud
            VellaliaIrisDataManager.getInstance().createUserCustomRoutine(customRoutine);
        }

        return customRoutine;
    }

    public UserCustomRoutine addCustomRoutine(VellaliaBrushHead brushHead, VellaliaRoutine routine, boolean synced) {
        // Resolves the current user at call time and delegates to the user-specific overload.
        User currentUser = getInstance().getCurrentUser();
        return addCustomRoutine(currentUser, brushHead, routine, synced);
    }

    public UserCustomRoutine addCustomRoutine(VellaliaBrushHead brushHead, VellaliaRoutine routine) {
        return addCustomRoutine(brushHead, routine, false);
    }

    /**
     * Soft delete: the record stays in local storage, flagged for destruction and unsynchronized,
     * and the cloud delete is requested afterwards.
     */
    public void removeCustomRoutine(UserCustomRoutine userCustomRoutine) {
        // First mark custom routine as marked for destruction
        userCustomRoutine.setMarkedForDestruction(true);
        userCustomRoutine.setSynchronized(false);
        userCustomRoutine.setUpdatedAt(new Date());
        UserCustomRoutine.createOrUpdate(userCustomRoutine);

        // Update on the cloud
        VellaliaIrisDataManager.getInstance().deleteUserCustomRoutine(userCustomRoutine);
    }

    /**
     * Marks the routine for sync and sends the update to VellaliaIrisDataManager. It is written to
     * the brush only while a device is connected; otherwise the brush keeps its copy until the
     * next call made with a device connected.
     */
    public void synchronizeCustomRoutine(UserCustomRoutine userCustomRoutine) {
        // Update on the iris
        userCustomRoutine.setSynchronized(false);
        userCustomRoutine.setUpdatedAt(new Date());
        UserCustomRoutine.createOrUpdate(userCustomRoutine);

        VellaliaIrisDataManager.getInstance().updateUserCustomRoutine(userCustomRoutine);

        // Synchronize custom routines with lily
        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
        if (device != null)
            device.syncronizeUserCustomRoutine(userCustomRoutine);
    }

    /**
     * Returns the user's existing record when they already own this brush head, so repeated adds
     * create no duplicate and send no request.
     */
    public UserBrushHead addUserBrushHead(User user, VellaliaBrushHead brushHead, boolean synced) {
        // First verify if brush head already exists
        UserBrushHead existingUserBrushHead = user.findAccessoryWith(brushHead);
        if (existingUserBrushHead != null)
            return existingUserBrushHead;

        // Create a new user accessory
        UserBrushHead userBrushHead = new UserBrushHead();
        userBrushHead.setUID(UUID.randomUUID().toString());
        userBrushHead.setBrushHead(brushHead);
        userBrushHead.setUser(user);
        userBrushHead.setCreatedAt(new Date());
        userBrushHead.setSynchronized(synced);
        UserBrushHead.createOrUpdate(userBrushHead);

        if (!synced) {
            // Send accessory head to the cloud
            VellaliaIrisDataManager.getInstance().createUserBrushHead(userBrushHead);
        }

        return userBrushHead;
    }

    public UserBrushHead addUserBrushHead(VellaliaBrushHead brushHead, boolean synced) {
        User currentUser = getInstance().getCurrentUser();
        return addUserBrushHead(currentUser, brushHead, synced);
    }

    public UserBrushHead addUserBrushHead(VellaliaBrushHead brushHead) {
        return addUserBrushHead(brushHead, false);
    }

    /**
     * Soft delete, as for custom routines: the record is kept locally, flagged and unsynchronized,
     * before the cloud delete is requested.
     */
    public void removeUserBrushHead(UserBrushHead userBrushHead) {
        // First mark it as marked for destruction
        userBrushHead.setMarkedForDestruction(true);
        userBrushHead.setSynchronized(false);
        userBrushHead.setUpdatedAt(new Date());
        UserBrushHead.createOrUpdate(userBrushHead);

        // Update on the cloud
        VellaliaIrisDataManager.getInstance().deleteUserBrushHead(userBrushHead);
    }

    /**
     * Locally this changes only the update time and sync flag. The usage reset itself happens on
     * the brush, and only when one is connected.
     */
    public void resetUserBrushHead(UserBrushHead userBrushHead) {
        // Update on the iris
        userBrushHead.setSynchronized(false);
        userBrushHead.setUpdatedAt(new Date());
        UserBrushHead.createOrUpdate(userBrushHead);

        VellaliaIrisDataManager.getInstance().updateUserBrushHead(userBrushHead);

        // Reset the usage of this brush head type on the brush
        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
        if (device != null)
            device.resetBrushHead(userBrushHead.getBrushHead());
    }

    /**
     * Maps one answer of one quiz question onto a stored response. A single-response question has
     * one record for the question: a selected answer overwrites it, creating it if needed, and an
     * unselected one leaves it alone and returns null. A multiple-response question has one record
     * per answer, always stored, with markedForDestruction set when the answer is not selected.
     */
    private UserSkinQuizResponse addOrUpdateSkinQuizQuestionResponse(User user, SkinQuizQuestion question, SkinQuizQuestionResponse response, boolean selected) {
        UserSkinQuizResponse userSkinQuizResponse;
        boolean shouldCreateSkinQuizResponse;

        if (!question.isMultipleResponse()) {
            // Create or update only a simple skin quiz question single response, but first search for a stored one
            userSkinQuizResponse = user.findSkinQuizResponseFor(question);
            shouldCreateSkinQuizResponse = selected;
        } else {
            // Find or create a multiple skin quiz question response, related to the respective response
            userSkinQuizResponse = user.findSkinQuizResponseFor(response);
            shouldCreateSkinQuizResponse = true;
        }

        if (userSkinQuizResponse != null) {
            // A found record is refreshed before it is overwritten below.
            userSkinQuizResponse = userSkinQuizResponse.refresh();
        } else {
            if (shouldCreateSkinQuizResponse) {
                userSkinQuizResponse = new UserSkinQuizResponse();
                userSkinQuizResponse.setUID(UUID.randomUUID().toString());
                userSkinQuizResponse.setUser(user);
                userSkinQuizResponse.setCreatedAt(new Date());
                userSkinQuizResponse.setSynchronized(false);
            }
        }

        // Update user skin quiz response if not null
        if (userSkinQuizResponse != null && (shouldCreateSkinQuizResponse || selected)) {
            userSkinQuizResponse.setResponse(response);
            userSkinQuizResponse.setMarkedForDestruction(!selected);
            userSkinQuizResponse.setSynchronized(false);
            userSkinQuizResponse.setUpdatedAt(new Date());
            UserSkinQuizResponse.createOrUpdate(userSkinQuizResponse);
            return userSkinQuizResponse;
        }

        // No responses resulting
        return null;
    }

    /**
     * Entry i of the list answers question UID i+1 and holds semicolon-separated response UIDs.
     * For ["2", "1;3"], question "1" has response "2" selected and question "2" has responses "1"
     * and "3" selected. Every other response of those questions is passed as unselected. A
     * question that isn't found is skipped but still advances the count.
     */
    public void updateUserSkinQuizResponses(List<String> skinQuizResponses) {
        User user = DataManager.getInstance().getCurrentUser();

        // Load user skin quiz responses
        int questionNumber = 0;
        for (String skinQuizResponse : skinQuizResponses) {
            questionNumber++;
            List<String> responseIDs = Arrays.asList(skinQuizResponse.split(";"));
            SkinQuizQuestion question =  SkinQuizQuestion.findByUID(String.valueOf(questionNumber));
            if (question != null) {
                for (SkinQuizQuestionResponse response : question.getResponses()) {
                    addOrUpdateSkinQuizQuestionResponse(user, question, response, responseIDs.contains(response.getUID()));
                }
            }
        }

        // Refreshed so the user sent to the cloud includes the responses just written.
        user = user.refresh();

        // Send user skin quiz attributes to iris
        VellaliaIrisDataManager.getInstance().synchronizeUserSkinQuizAttributes(user);
    }

    /**
     * Attaches the reminder to the current user, saves it unsynchronized and then schedules its
     * alarms.
     */
    public void addReminder(UserReminder reminder) {
        reminder.setUser(DataManager.getInstance().getCurrentUser());
        reminder.setCreatedAt(new Date());
        reminder.setSynchronized(false);
        UserReminder.createOrUpdate(reminder);

        setupReminder(reminder);
    }

    /**
     * Saves the change unsynchronized first; setupReminder then cancels the old alarms and
     * schedules new ones from the updated fields.
     */
    public void updateReminder(UserReminder reminder) {
        reminder.setSynchronized(false);
        reminder.setUpdatedAt(new Date());
        UserReminder.createOrUpdate(reminder);

        setupReminder(reminder);
    }

    public void removeReminder(UserReminder reminder) {
        // Remove previously instantiated timers
        AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // When no AlarmManager is available, the method returns here and nothing is removed, not
        // even the record.
        if (alarmManager == null)
            return;

        // Cancel previous alarms
        for (int day = 0; day <= 7; day++) {
            // Offsets 0 to 7 cover both the interval alarm (0) and every weekday alarm (1-7) that
            // setupReminder can set. Unlike the other removals, the record is then deleted
            // outright rather than soft-deleted.
            PendingIntent pendingIntent = createReminderPendingIntent(reminder, day, true);
            alarmManager.cancel(pendingIntent);
        }

        // First mark it as marked for destruction
        reminder.setMarkedForDestruction(true);
        reminder.setSynchronized(false);
        reminder.setUpdatedAt(new Date());
        UserReminder.destroy(reminder);
    }

    public void removeNotification(UserNotification notification) {
        UserNotification.destroy(notification);
    }

    /**
     * Stores a selfie that already exists in the cloud. It is marked synchronized and uploaded, so
     * no upload request is sent.
     */
    public UserSelfie addUserSelfieFromCloud(User user, String imageURL) {
        UserSelfie userSelfie = new UserSelfie(imageURL, new Date());
        userSelfie.setUID(UUID.randomUUID().toString());
        userSelfie.setUser(user);
        userSelfie.setCreatedAt(new Date());
        userSelfie.setSynchronized(true);
        userSelfie.setImageUploaded(true);
        UserSelfie.createOrUpdate(userSelfie);

        return userSelfie;
    }

    public void addUserSelfie(UserSelfie selfie) {
        User currentUser = getCurrentUser();

        selfie.setUID(UUID.randomUUID().toString());
        selfie.setUser(currentUser);
        selfie.setCreatedAt(new Date());
        selfie.setSynchronized(false);
        UserSelfie.createOrUpdate(selfie);

        // Send user selfies to the cloud
        if (selfie.getImageURL() != null) {
            // The upload is requested only when the image file exists on disk. Otherwise the
            // selfie stays stored locally and unsynchronized.
            File file = new File(selfie.getImageAbsolutePath());
            if (file.exists())
                VellaliaIrisDataManager.getInstance().createUserSelfie(selfie, file, selfie.getImageFileName());
        }
    }

    public void removeUserSelfie(UserSelfie selfie) {
        // Soft delete: the selfie is kept locally, flagged for destruction, until the cloud delete
        // goes through VellaliaIrisDataManager.
        selfie.setMarkedForDestruction(true);
        selfie.setSynchronized(false);
        selfie.setUpdatedAt(new Date());
        UserSelfie.createOrUpdate(selfie);

        VellaliaIrisDataManager.getInstance().deleteUserSelfie(selfie);
    }

    public void removeConnectedDevice() {
        // Logs the disconnect event from the current device details before asking
        // VellaliaBluetoothManager to remove the device.
        vellaliaPeripheralDeviceUnpaired();
        VellaliaBluetoothManager.getInstance().removeConnectedDevice();
    }

    public void manualLogRoutine(String routineType, String brushHeadTitle) {
        // Records a cleanse logged by hand. Through addUserEventLog it counts toward cleanses,
        // streaks and achievements just like a completed cycle.
        User currentUser = getInstance().getCurrentUser();

        LinkedHashMap<String, String> manualLogRoutineEventWithParams = new LinkedHashMap<>();
        manualLogRoutineEventWithParams.put("routineType", routineType);
        manualLogRoutineEventWithParams.put("brushHeadTitle", brushHeadTitle);
        addUserEventLog(new UserEventLog(UUID.randomUUID().toString(), currentUser, 1, UserEventLog.buildEventParams(manualLogRoutineEventWithParams), ResourceHelper.getString(R.string.vellalia_event_type_manual_log_routine), new Date()));
    }

    public void addUserEventLog(User user, UserEventLog eventLog, boolean synced) {
        // An event the user already has is ignored. An event stored with synced false also
        // triggers a cleanse recount (for manual-log and cycle-complete types only), an upload and
        // a "userDataUpdated" broadcast. An event stored with synced true is only saved.
        if (user.getEventLogs().contains(eventLog))
            return;

        eventLog.setCreatedAt(new Date());
        eventLog.setSynchronized(synced);
        UserEventLog.createOrUpdate(eventLog);

        if (!synced) {
            // Refreshed so processCleanseEvent sees the log just stored.
            user = user.refresh();
            if (eventLog.getEventType().equals(ResourceHelper.getString(R.string.vellalia_event_type_manual_log_routine)) || eventLog.getEventType().equals(ResourceHelper.getString(R.string.vellalia_event_type_cycle_complete))) {
                processCleanseEvent(user);
            }

            // Send use log to iris
            VellaliaIrisDataManager.getInstance().createUserEventLog(eventLog);

            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userDataUpdated"));
        }
    }

    private void addUserEventLog(UserEventLog eventLog) {
        // Always stores the event for the current user as unsynchronized, so the recount, upload
        // and broadcast all run.
        User currentUser = DataManager.getInstance().getCurrentUser();
        addUserEventLog(currentUser, eventLog, false);
    }

    public void processCleanseEvent(final User currentUser)  {
        // Recounts everything from the full event log on every call: the cleanse total, the
        // current day streak and any achievement unlocks. It then saves these counters on the
        // user.
        Date currentDate = DateHelper.stripTime(new Date());

        // Process current user cleanses and calculate streak number
        List<UserEventLog> userEventLogs = currentUser.getEventLogs();

        // Manual-log and cycle-complete events both count as cleanses. The set keeps one entry per
        // calendar day, so two cleanses on one day add 2 to userCleanses but only one day.
        Set<Date> distinctCleansesPerDay = new HashSet<>();
        int userCleanses = 0;

        for (UserEventLog userEventLog : userEventLogs) {
            if (userEventLog.getEventType().equals(ResourceHelper.getString(R.string.vellalia_event_type_manual_log_routine)) || userEventLog.getEventType().equals(ResourceHelper.getString(R.string.vellalia_event_type_cycle_complete))) {
                distinctCleansesPerDay.add(DateHelper.stripTime(userEventLog.getEventDate()));
                userCleanses++;
            }
        }

        // Calculations
        Date lastProcessedDate = null;
        int dayStreakNumber = 0;
        int maxDayStreakNumber = 0;

        // It is important here to have a sorted data structure (keeping distinct records)
        SortedSet<Date> sortedCleansePerDay = new TreeSet<>(distinctCleansesPerDay);
        // Days are walked in ascending order and a streak counts days in a row. For cleanse days
        // 1, 2, 3, 5 and 6 the count goes 1, 2, 3, then resets to 1 at day 5 and reaches 2 at
        // day 6, giving a max of 3. A single cleanse day gives 1.
        for (Date processedDate : sortedCleansePerDay) {
            // A day for which findDaysDiff from that day to today is negative is left out of the
            // streak.
            int dateDiff = DateHelper.findDaysDiff(processedDate.getTime(), currentDate.getTime());
            if (dateDiff < 0)
                continue;

            if (lastProcessedDate == null) {
                dayStreakNumber++;
                lastProcessedDate = processedDate;
            } else {
                if (DateHelper.findDaysDiff(lastProcessedDate.getTime(), processedDate.getTime()) > 1)
                    dayStreakNumber = 0;
                dayStreakNumber++;
                lastProcessedDate = processedDate;
            }

            if (dayStreakNumber > maxDayStreakNumber)
                maxDayStreakNumber = dayStreakNumber;
        }

        // The stored streak is the run that ends at the latest counted day, not the longest run.
        // The longest run is kept only in maxDayStreakNumber, for the "dayStreak" unlock.
        currentUser.setDayStreakNumber(dayStreakNumber);
        currentUser.setCleansesNumber(userCleanses);

        // Unlock achievements from custom routines
        int userAchievements = 0;
        // userAchievements ends as the number of achievements already unlocked plus those unlocked
        // in this pass.
        List<Achievement> achievements = Achievement.getAll();
        for (Achievement achievement : achievements) {
            UserAchievement userAchievement = currentUser.findUserAchievementFor(achievement);
            if (userAchievement != null) {
                // The achievement was already unlocked by the user
                userAchievements++;
            } else {
                // Check if current achievement can be unlocked by user
                HashMap<String, Object> achievementRequirements = UserEventLog.decodeEventParams(achievement.getUnlockParam());
                int requirementHits = 0;
                Set<Date> recordsPerDate = new HashSet<>();
                Set<Date> routinesPerDate = new HashSet<>();

                for (UserEventLog userEventLog : userEventLogs) {
                    // Manual logs are counted under the cycle-complete type, so both kinds of
                    // cleanse reach the unlock switch below.
                    String filteredEventType = userEventLog.getEventType().equals(ResourceHelper.getString(R.string.vellalia_event_type_manual_log_routine)) ? ResourceHelper.getString(R.string.vellalia_event_type_cycle_complete) : userEventLog.getEventType();
                    HashMap<String, Object> eventLogParams = UserEventLog.decodeEventParams(userEventLog.getEventParams());
                    Date filteredEventDate = DateHelper.stripTime(userEventLog.getEventDate());
                    int oscillationCount = 0;

                    // The use-log receiver stores lastRun as a String, and here it becomes the
                    // oscillation count that "oscillationsCount" achievements add up.
                    // Integer.valueOf throws on a non-numeric string.
                    if (eventLogParams.get("lastRun") != null && eventLogParams.get("lastRun") instanceof String)
                        oscillationCount = Integer.valueOf(eventLogParams.get("lastRun").toString());

                    // If achievement has a custom set of parameters to unlock, then process them only for current event type
                    if (achievementRequirements.size() > 0) {
                        boolean requirementsMet = true;

                        for (String key : achievementRequirements.keySet()) {
                            Object value = achievementRequirements.get(key);
                            if (eventLogParams.get(key) != null) {
                                String eventValue = eventLogParams.get(key).toString();
                                if (value instanceof String[]) {
                                    boolean eventValueMatched = false;
                                    String[] values = (String []) value;
                                    for (String elemValue : values) {
                                        if (elemValue.equalsIgnoreCase(eventValue)) {
                                            eventValueMatched = true;
                                            break;
                                        }
                                    }
                                    if (!eventValueMatched) {
                                        requirementsMet = false;
                                        break;
                                    }
                                } else {
                                    if (!(value instanceof String && value.toString().equalsIgnoreCase(eventValue))) {
                                        requirementsMet = false;
                                        break;
                                    }
                                }
                            } else {
                                requirementsMet = false;
                                break;
                            }
                        }

                        if (!requirementsMet)
                            continue;
                    }

                    if (filteredEventType.equals(ResourceHelper.getString(R.string.vellalia_event_type_cycle_complete))) {
                        // Calculate achievement
                        switch (achievement.getUnlockType()) {
                            case "cycleComplete":
                                requirementHits++;
                                break;

                            case "oscillationsCount":
                                requirementHits += oscillationCount;
                                break;

                            case "useBrushType":
                                recordsPerDate.add(filteredEventDate);
                                break;

                            case "routineDayStreak":
                                routinesPerDate.add(filteredEventDate);
                                break;
                        }
                    }
                }

                // Example: an "oscillationsCount" achievement needing 100 unlocks from events with
                // lastRun 40, 35 and 30, a total of 105. A "useBrushType" achievement needing 3
                // needs matching events on 3 different days, however many per day.
                int valueToVerify = requirementHits;
                if (achievement.getUnlockType().equals("useBrushType"))
                    valueToVerify = recordsPerDate.size();
                else if (achievement.getUnlockType().equals("routineDayStreak"))
                    valueToVerify = routinesPerDate.size();
                else if (achievement.getUnlockType().equals("dayStreak"))
                    valueToVerify = maxDayStreakNumber;

                if (valueToVerify >= achievement.getUnlockValueNeeded()) {
                    // Achievement unlocked!
                    userAchievements++;
                    userAchievement = new UserAchievement();
                    userAchievement.setUID(UUID.randomUUID().toString());
                    userAchievement.setCreatedAt(new Date());
                    userAchievement.setAchievement(achievement);
                    userAchievement.setUser(currentUser);
                    UserAchievement.createOrUpdate(userAchievement);

                    // Notify listeners of achievement unlocked data changes
                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userAchievementUnlocked"));

                    // Notify user through notifications about achievement unlock event
                    UserNotification userNotification = new UserNotification();
                    userNotification.setUID(UUID.randomUUID().toString());
                    userNotification.setTitle(ResourceHelper.getString(R.string.notification_title_new_achievement));
                    userNotification.setBody(ResourceHelper.getString(R.string.notification_body_new_achievement));
                    userNotification.setKind("new_achievement");
                    userNotification.setImageURL("notification_icon_achievement");
                    userNotification.setCallbackURL(achievement.getUID());
                    userNotification.setCreatedAt(new Date());
                    userNotification.setUser(currentUser);
                    UserNotification.createOrUpdate(userNotification);

                    // Create new alarm intent to display notification for current event
                    PendingIntent alarmIntent = createNotificationPendingIntent(0, userNotification.getUID(), userNotification.getTitle(), userNotification.getBody(), "new_achievement", true);
                    AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        long futureInMillis = SystemClock.elapsedRealtime() + 5000; // Notification must be shown in 5 sec
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureInMillis, alarmIntent);
                    }

                    Achievement.createOrUpdate(achievement);
                }
            }
        }

        currentUser.setAchievementsNumber(userAchievements);
        // Saves the recomputed streak, cleanse and achievement counts in one write at the end.
        User.createOrUpdate(currentUser);
    }

    /* Events */
    public void vellaliaPeripheralDevicePaired() {
        // Device details come from static VellaliaBluetoothGatt getters. When the name or the
        // identifier equals the localized unknown string, no event is logged.
        String vellaliaDeviceName = VellaliaBluetoothGatt.getDeviceName();
        String vellaliaDeviceUUID = VellaliaBluetoothGatt.getDeviceGattIdentifier();
        String unknownDevice = ResourceHelper.getString(R.string._unknown);
        if (unknownDevice.equals(vellaliaDeviceName) || unknownDevice.equals(vellaliaDeviceUUID))
            return;

        User currentUser = getInstance().getCurrentUser();

        // The LinkedHashMap keeps the parameters in insertion order when buildEventParams encodes
        // them.
        LinkedHashMap<String, String> vellaliaConnectedEventWithParams = new LinkedHashMap<>();
        vellaliaConnectedEventWithParams.put("vellaliaDeviceUUID", vellaliaDeviceUUID); // Device UUID
        vellaliaConnectedEventWithParams.put("vellaliaDeviceName", vellaliaDeviceName);
        vellaliaConnectedEventWithParams.put("vellaliaDeviceManufacturerName", VellaliaBluetoothGatt.getDeviceManufacturerName());
        vellaliaConnectedEventWithParams.put("vellaliaDeviceModelName", VellaliaBluetoothGatt.getDeviceModelName());
        vellaliaConnectedEventWithParams.put("vellaliaDeviceFirmwareRevision", VellaliaBluetoothGatt.getDeviceFirmwareRevision());
        vellaliaConnectedEventWithParams.put("vellaliaDeviceHardwareRevision", VellaliaBluetoothGatt.getDeviceHardwareRevision());

        addUserEventLog(new UserEventLog(UUID.randomUUID().toString(), currentUser, 1, UserEventLog.buildEventParams(vellaliaConnectedEventWithParams), ResourceHelper.getString(R.string.vellalia_event_type_connected), new Date()));
    }

    public void vellaliaPeripheralDeviceUnpaired() {
        // Mirrors the pairing event with the same parameters and the same unknown-device check,
        // but logs the disconnected event type.
        String vellaliaDeviceName = VellaliaBluetoothGatt.getDeviceName();
        String vellaliaDeviceUUID = VellaliaBluetoothGatt.getDeviceGattIdentifier();
        String unknownDevice = ResourceHelper.getString(R.string._unknown);
        if (unknownDevice.equals(vellaliaDeviceName) || unknownDevice.equals(vellaliaDeviceUUID))
            return;

        User currentUser = getInstance().getCurrentUser();

        LinkedHashMap<String, String> vellaliaDisconnectedEventWithParams = new LinkedHashMap<>();
        vellaliaDisconnectedEventWithParams.put("vellaliaDeviceUUID", vellaliaDeviceUUID);
        vellaliaDisconnectedEventWithParams.put("vellaliaDeviceName", vellaliaDeviceName);
        vellaliaDisconnectedEventWithParams.put("vellaliaDeviceManufacturerName", VellaliaBluetoothGatt.getDeviceManufacturerName());
        vellaliaDisconnectedEventWithParams.put("vellaliaDeviceModelName", VellaliaBluetoothGatt.getDeviceModelName());
        vellaliaDisconnectedEventWithParams.put("vellaliaDeviceFirmwareRevision", VellaliaBluetoothGatt.getDeviceFirmwareRevision());
        vellaliaDisconnectedEventWithParams.put("vellaliaDeviceHardwareRevision", VellaliaBluetoothGatt.getDeviceHardwareRevision());

        addUserEventLog(new UserEventLog(UUID.randomUUID().toString(), currentUser, 1, UserEventLog.buildEventParams(vellaliaDisconnectedEventWithParams), ResourceHelper.getString(R.string.vellalia_event_type_disconnected), new Date()));
    }

    /* Reminders */
    private void cancelPendingReminder(AlarmManager alarmManager, UserReminder reminder) {
        // Cancel previous alarms
        for (int day = 0; day <= 7; day++) {
            // Covers offsets 0 to 7, the same request codes setupReminder can schedule, so every
            // alarm of this reminder is cancelled.
            PendingIntent pendingIntent = createReminderPendingIntent(reminder, day, true);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Always cancels first, so a reschedule replaces the reminder's alarms. Reminders with
     * canSnooze false stop there, with no alarm set. With specific days enabled, each enabled
     * weekday gets one weekly alarm; otherwise a single alarm repeats every EveryDayRange days.
     */
    public void setupReminder(UserReminder reminder) {
        // Remove previously instantiated timers
        AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;

        cancelPendingReminder(alarmManager, reminder);

        if (!reminder.getCanSnooze())
            return; // No alarms performed when snooze is disable

        // Apply current reminder timers if a valid time was set
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminder.getAlarmTime());
        int alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
        int alarmMinute = calendar.get(Calendar.MINUTE);

        if (reminder.getSpecificDaysEnabled()) {
            // Create intervals for chosen days
            for (int day = 1; day <= 7; day++) {
                boolean shouldPerformAlarm = false;
                switch (day) {
                    case Calendar.SUNDAY:
                        shouldPerformAlarm = reminder.getSundayEnabled();
                        break;
                    case Calendar.MONDAY:
                        shouldPerformAlarm = reminder.getMondayEnabled();
                        break;
                    case Calendar.TUESDAY:
                        shouldPerformAlarm = reminder.getTuesdayEnabled();
                        break;
                    case Calendar.WEDNESDAY:
                        shouldPerformAlarm = reminder.getWednesdayEnabled();
                        break;
                    case Calendar.THURSDAY:
                        shouldPerformAlarm = reminder.getThursdayEnabled();
                        break;
                    case Calendar.FRIDAY:
                        shouldPerformAlarm = reminder.getFridayEnabled();
                        break;
                    case Calendar.SATURDAY:
                        shouldPerformAlarm = reminder.getSaturdayEnabled();
                        break;
                }

                if (shouldPerformAlarm){
                    PendingIntent pendingIntent = createReminderPendingIntent(reminder, day, false);
                    createWeekTrigger(alarmManager, pendingIntent, day, alarmHour, alarmMinute);
                }
            }
        } else {
            // Create an interval after some days
            PendingIntent pendingIntent = createReminderPendingIntent(reminder, 0, false);
            createIntervalTrigger(alarmManager, pendingIntent, reminder.getEveryDayRange(), alarmHour, alarmMinute);
        }
    }

    private PendingIntent createNotificationPendingIntent(int notificationID, String notificationUID, String notificationTitle, String notificationCaption, String notificationKind, boolean cancelCurrent) {
        // Reminder and achievement intents all target AlarmReceiver and differ only in extras, so
        // the request code alone tells their pending intents apart. FLAG_UPDATE_CURRENT rewrites
        // the extras of a matching one, and FLAG_CANCEL_CURRENT replaces it.
        Intent intent = new Intent(BaseApplication.getContext(), AlarmReceiver.class);
        intent.putExtra("notificationID", notificationID);
        intent.putExtra("notificationUID", notificationUID);
        intent.putExtra("notificationTitle", notificationTitle);
        intent.putExtra("notificationBody", notificationCaption);
        intent.putExtra("notificationKind", notificationKind);

        // Note here that you must make the request code for each pending intent different for unique action on intent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.getContext(), notificationID, intent, cancelCurrent ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    private PendingIntent createReminderPendingIntent(UserReminder reminder, int dayOfWeek, boolean cancelCurrent) {
        int reminderID = reminder.getNotificationID();
        String reminderUID = reminder.getUID();
        String reminderTitle = ResourceHelper.getString(R.string.notification_title);
        String reminderCaption = reminder.getAlarmName();
        String reminderKind =  "alarm";
        // The request code is notificationID plus the day offset. A reminder with ID 100 uses 100
        // for its interval alarm and 101 to 107 for Sunday to Saturday.
        return createNotificationPendingIntent(reminderID + dayOfWeek, reminderUID, reminderTitle, reminderCaption, reminderKind, cancelCurrent);
    }

    /**
     * Places the alarm on the given weekday within the current calendar week, moving it a week on
     * if that moment has passed. Example: on a Wednesday at 10:00 with Monday 09:00 requested,
     * this week's Monday is earlier, so the first alarm is next Monday. It then repeats every
     * 604,800,000 ms (7 days) and wakes the device.
     */
    private void createWeekTrigger(AlarmManager alarmManager, PendingIntent pendingIntent, int dayOfWeek, int hour, int minute) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar alarmCalendar = (Calendar) nowCalendar.clone();
        alarmCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        alarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
        alarmCalendar.set(Calendar.MINUTE, minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        // Check if we're already passed this day/time, and move to next week
        if (alarmCalendar.before(nowCalendar))
            alarmCalendar.add(Calendar.WEEK_OF_YEAR, 1);

        long intervalInMillis = 1000L * 60 * 60 * 24 * 7;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), intervalInMillis, pendingIntent);
    }

    /**
     * Schedules today at the given time, or tomorrow if that time has passed, repeating every
     * daysInterval days. An interval of 0 or less becomes 1 day. Example: 7 gives 7 × 86,400,000 =
     * 604,800,000 ms. setInexactRepeating lets the system shift delivery.
     */
    private void createIntervalTrigger(AlarmManager alarmManager, PendingIntent pendingIntent, int daysInterval, int hour, int minute) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar alarmCalendar = (Calendar) nowCalendar.clone();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
        alarmCalendar.set(Calendar.MINUTE, minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        // Check if we're already passed this day/time, and move to next day
        if (alarmCalendar.before(nowCalendar))
            alarmCalendar.add(Calendar.DAY_OF_MONTH, 1);

        final long interval = (daysInterval > 0 ? daysInterval : 1) * 1000L * 60 * 60 * 24;
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), interval, pendingIntent);
    }

    public String getPeriodMessage() {
        // Hours 0-11 give morning, 12-16 afternoon and 17-23 evening; for example 16:59 is
        // afternoon and 17:00 evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 12)
            return ResourceHelper.getString(R.string.good_morning);
        else if (hour >= 12 && hour < 17)
            return ResourceHelper.getString(R.string.good_afternoon);
        else
            return ResourceHelper.getString(R.string.good_evening);
    }

    public boolean isMorningPeriod() {
        // True from midnight up to 16:59, the same cut-off as the evening greeting above.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (hour >= 0 && hour < 17);
    }

    // Check if routine type and brush head type are active on lily
    public boolean isRoutineActive(VellaliaRoutine vellaliaRoutine, VellaliaBrushHead vellaliaBrushHead) {
        // The routine and brush head must match the same slot of the device's routine list, by
        // routine type UID and by brush type. Null inputs give false.
        if (vellaliaRoutine == null || vellaliaBrushHead == null)
            return false;

        // Proceed to check if current routine is active
        List<RoutineListData> routineList = new ArrayList<>(VellaliaBluetoothGatt.getRoutineListData());
        for (RoutineListData routineListData : routineList) {
            if (vellaliaRoutine.getLilyProfileRoutineType().equals(routineListData.getUid()) && routineListData.getBrushType().equals(LilyBrushType.forValue(vellaliaBrushHead.getLilyProfileBrushHeadType())))
                return true;
        }

        return false;
    }

    public VellaliaRoutine findActiveRoutineFor(VellaliaBrushHead vellaliaBrushHead) {
        if (vellaliaBrushHead == null)
            return null;

        int lilyProfileBrushHeadType = vellaliaBrushHead.getLilyProfileBrushHeadType();

        // Proceed to check if current brush head type is active
        return findActiveRoutineFor(lilyProfileBrushHeadType);
    }

    /**
     * Returns the routine of the first slot whose brush type matches. It returns null when no slot
     * matches, or when the lookup by routine type finds nothing.
     */
    private VellaliaRoutine findActiveRoutineFor(int lilyProfileBrushHeadType) {
        // Proceed to check if current brush head type is active
        List<RoutineListData> routineList = new ArrayList<>(VellaliaBluetoothGatt.getRoutineListData());
        for (RoutineListData routineListData : routineList) {
            if (LilyBrushType.forValue(lilyProfileBrushHeadType).equals(routineListData.getBrushType()))
                return VellaliaRoutine.findByLilyProfileRoutineType(routineListData.getUid());
        }

        return null;
    }

    /**
     * True when no slot is marked brushInvalid, which includes an empty list.
     */
    public boolean isRoutineMemoryIndexFull() {
        List<RoutineListData> routineList = new ArrayList<>(VellaliaBluetoothGatt.getRoutineListData());
        for (RoutineListData routineListData : routineList) {
            if (routineListData.getBrushType().equals(LilyBrushType.brushInvalid))
                return false;
        }

        return true;
    }

    /* File utils */
    public String fileFromDocumentDirectory(String fileURL) {
        String fullFileName = "";
        if (fileURL != null) {
            Uri uri = Uri.parse(fileURL);
            fullFileName = uri.getLastPathSegment();
        }

        File filePath = getDocumentsDirectory();
        String file = filePath + File.separator + ( fullFileName == null ? "" : fullFileName );

        return file;
    }

    public File getDocumentsDirectory() {
        return getDir();
    }

    /**
     * Returns the "CameraAPIDemo" folder inside the directory given by
     * getExternalStoragePublicDirectory; the folder is not created here.
     */
    private File getDir() {
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.getExternalStorageDirectory() + File.separator + "Vellalia");
        return new File(sdDir, "CameraAPIDemo");
    }

    private BroadcastReceiver vellaliaBluetoothGattDeviceReady = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Device-ready, connect, disconnect and Bluetooth state changes are all relayed as one
            // "vellaliaBluetoothGattSync" broadcast.
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattSync"));
        }
    };

    private BroadcastReceiver vellaliaBluetoothGattConnect = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattSync"));
        }
    };


    private BroadcastReceiver vellaliaBluetoothGattDisconnect = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattSync"));
        }
    };

    /**
     * A value the brush reported (such as a settings echo) is relayed as a sync too.
     */
    private BroadcastReceiver vellaliaBluetoothGattUpdateValue = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattSync"));
        }
    };

    private BroadcastReceiver vellaliaBluetoothStateChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattSync"));
        }
    };

    private BroadcastReceiver vellaliaBluetoothGattCycleComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read use log data after 5 sec
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The device is looked up when the delay ends, so the read is skipped if it
                    // disconnected in the meantime.
                    VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
                    if (device != null)
                        device.refreshUseLogData();
                }
            }, 5000); // Request use log data from lily after 5 sec
        }
    };

    private BroadcastReceiver vellaliaBluetoothGattUpdateUseLogData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Imports every entry of the device's use log as an event log for the current user.
            User currentUser = DataManager.getInstance().getCurrentUser();

            VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
            if (device == null)
                return;

            List<UseLogData> useLogDataList = new ArrayList<>(device.getUseLogDataList());
            for (UseLogData useLogData : useLogDataList) {
                // Entries without a timestamp, null or 0, are skipped and produce no event.
                if (useLogData.getTimestamp() == null || useLogData.getTimestamp() == 0)
                    continue;

                LilyBrushType brushType = useLogData.getBrushType();
                LilyCleanseMode cleanseMode = useLogData.getCleanseMode();
                Integer brushRunTime = useLogData.getBrushRunTime();
                Integer lastRun = useLogData.getLastRun();
                LilyCleanseType cleanseType = useLogData.getCleanseType();
                Integer batteryLevel = useLogData.getBatteryLevel();
                Integer status = useLogData.getStatus();
                // Modes 1 and 2 get fixed routine names. Any other mode looks up the routine
                // active for the entry's brush type; when the user has a custom routine for it,
                // the routine and brush head UIDs are recorded. Otherwise both stay "Unknown".
                String activeRoutine = "Unknown";
                String activeBrushHead = "Unknown";
                switch (cleanseMode) {
                    case mode1:
                        activeRoutine = "Daily Cleanse";
                        break;
                    case mode2:
                        activeRoutine = "Gentle";
                        break;
                    default:
                        // Find custom routine (excluding for Lily the default Daily Cleanse and Gentle routines)
                        VellaliaRoutine routine = findActiveRoutineFor(brushType.getRawValue().getInt());
                        if (routine != null) {
                            UserCustomRoutine userCustomRoutine = currentUser.findCustomRoutineFor(routine);
                            if (userCustomRoutine != null) {
                                activeRoutine = routine.getUID();
                                VellaliaBrushHead brushHead = userCustomRoutine.getBrushHead();
                                activeBrushHead = brushHead != null ? brushHead.getUID() : activeBrushHead;
                            }
                        }
                        break;
                }

                LinkedHashMap<String, String> useLogEventWithParams = new LinkedHashMap<>();
                useLogEventWithParams.put("timestamp", useLogData.getTimestamp().toString());
                useLogEventWithParams.put("brushType", brushType.toString());
                useLogEventWithParams.put("cleanseMode", cleanseMode.toString());
                // toString is called on each Integer, so brushRunTime, lastRun, batteryLevel and
                // status must all be non-null here.
                useLogEventWithParams.put("brushRuntime", brushRunTime.toString());
                useLogEventWithParams.put("lastRun", lastRun.toString());
                useLogEventWithParams.put("cleanseType", cleanseType.toString());
                useLogEventWithParams.put("batteryLevel", batteryLevel.toString());
                useLogEventWithParams.put("status", status.toString());
                useLogEventWithParams.put("activeRoutine", activeRoutine);
                useLogEventWithParams.put("activeBrushHead", activeBrushHead);

                Calendar recordCalendar = Calendar.getInstance();
                // The device timestamp is in seconds, so 1,000 becomes 1,000,000 ms.
                recordCalendar.setTimeInMillis(useLogData.getTimestamp() * 1000L);
                Date recordDate = recordCalendar.getTime();
                // The timestamp string serves as the event UID, so the same record read again
                // keeps the same UID. A lastRun of 15 or more is logged as cycle complete and
                // counted as a cleanse (for example 20); below that, such as 10, it is a plain use
                // log.
                UserEventLog userEventLog = new UserEventLog(useLogData.getTimestamp().toString(), currentUser, 1, UserEventLog.buildEventParams(useLogEventWithParams), ResourceHelper.getString(lastRun >= 15 ? R.string.vellalia_event_type_cycle_complete : R.string.vellalia_event_type_use_log), recordDate);
                // Goes through the private overload, which stores the event unsynchronized. For
                // cycle-complete events this also triggers processCleanseEvent, the upload and the
                // "userDataUpdated" broadcast.
                DataManager.getInstance().addUserEventLog(userEventLog);
            }
        }
    };
}
