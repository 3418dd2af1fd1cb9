/*
 * Keeps a user's locally stored brush heads, custom routines, selfies, event logs and skin quiz
 * responses in step with a remote API, through one lazily created shared instance.
 * synchronizeUserData runs four passes. Each pass first pushes records that have no syncUID, then
 * fetches the remote list, merges it into local storage and sends a local broadcast. Single-record
 * create, update and delete methods check DataManager.isSafeToSync, send one request and, on
 * success, refresh the stored record, set its synchronized flag and save it. Every failure
 * callback is empty, so errors are neither logged nor retried here.
 */
package com.vellalia.app.data_managers;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.communicators.VellaliaIrisCommunicator;
import com.vellalia.app.interfaces.CommunicatorListResult;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserEventLog;
import com.vellalia.app.models.UserSelfie;
import com.vellalia.app.models.UserSkinQuizResponse;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import retrofit2.Call;

public class VellaliaIrisDataManager {

    /**
     * Shared instance, built by the first getInstance call. The class keeps no other state, so
     * every method works only from its arguments and from storage.
     */
    private static VellaliaIrisDataManager mDataManager;

    public static VellaliaIrisDataManager getInstance() {
        if (mDataManager == null) mDataManager = new VellaliaIrisDataManager();
        return mDataManager;
    }

    //Customer Data

    public void synchronizeUserData(User user) {
        // This one guard stops all four passes at once. The brush head, selfie and event log
        // passes repeat the check with the user, but the routine pass has no check of its own.
        // Skin quiz responses are not part of this run; they go through
        // synchronizeUserSkinQuizAttributes.
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        synchronizeUserBrushHeads(user);
        synchronizeUserCustomRoutines(user);
        synchronizeUserSelfies(user);
        synchronizeUserEventLogs(user);
    }

    //Customer Profile

    public void updateUserProfile(final User user) {
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        new VellaliaIrisCommunicator().updateCustomerProfile(user, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Profile Updated!");
                // The flag is set on the object returned by refresh() rather than on the captured
                // user, and that object is what gets saved. Unlike the create methods, the
                // response body is not merged in.
                User storedUser = user.refresh();
                storedUser.setSynchronized(true);
                User.createOrUpdate(storedUser);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void updateUserCustomAttribute(final User user) {
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        new VellaliaIrisCommunicator().updateCustomerCustomAttribute(user, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                // Success is only logged; unlike updateUserProfile, no synchronized flag is set on
                // the stored user.
                DebugHelper.log("[VellaliaIrisService] Customer Custom Attribute Updated!");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //Customer Routines

    private void synchronizeUserCustomRoutines(final User user) {
        //Publish userCustomRoutines
        for (UserCustomRoutine customRoutine : user.getCustomRoutines()) {
            // Unsent records (no syncUID) are created remotely unless already marked for
            // destruction, in which case nothing is sent. A sent record that is marked for
            // destruction and not synchronized goes to DataManager.removeCustomRoutine. This loop
            // leaves any other sent record alone.
            if (customRoutine.getSyncUID() == null) {
                if (!customRoutine.getMarkedForDestruction()) createUserCustomRoutine(customRoutine);
            } else {
                if (customRoutine.getMarkedForDestruction() && !customRoutine.getSynchronized()) DataManager.getInstance().removeCustomRoutine(customRoutine);
            }
        }
        //Subscribe Updated userCustomRoutines
        new VellaliaIrisCommunicator().customerRoutines(user, new CommunicatorListResult() {
            @Override
            public void onSuccess(JsonArray result) {
                DebugHelper.log("[VellaliaIrisService] Customer Routines Synchronized!");
                // Each remote item is matched to local VellaliaRoutine and VellaliaBrushHead
                // entries by externalRoutineId and deviceMode. A null field becomes an empty
                // string, and an item whose routine or brush head is not found is skipped without
                // error.
                for (JsonElement data : result) {
                    JsonObject routineJson = data.getAsJsonObject();
                    String routineUID = JsonHelper.getNullAsEmptyString(routineJson.get("externalRoutineId"));
                    String brushHeadUID = JsonHelper.getNullAsEmptyString(routineJson.get("deviceMode"));
                    VellaliaRoutine vellaliaRoutine = VellaliaRoutine.findByUID(routineUID);
                    if (vellaliaRoutine == null) continue;
                    VellaliaBrushHead vellaliaBrushHead = VellaliaBrushHead.findByUID(brushHeadUID);
                    if (vellaliaBrushHead == null) continue;
                    // The local match is looked up by routine alone, so the brush head found above
                    // is passed on only when a new custom routine has to be added. In both
                    // branches the JSON is merged and the record saved.
                    UserCustomRoutine customRoutine = user.findCustomRoutineFor(vellaliaRoutine);
                    if (customRoutine != null) { customRoutine.update(routineJson); UserCustomRoutine.createOrUpdate(customRoutine); }
                    else {
                        customRoutine = DataManager.getInstance().addCustomRoutine(user, vellaliaBrushHead, vellaliaRoutine, true);
                        customRoutine.update(routineJson);
                        UserCustomRoutine.createOrUpdate(customRoutine);
                    }
                }
                // Sent once after the loop, even for an empty array, so listeners for this action
                // reload whether or not anything changed.
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userRoutinesDataUpdated"));
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    public void createUserCustomRoutine(final UserCustomRoutine userCustomRoutine) {
        // This and the other single-record methods call isSafeToSync without a user, while the
        // sync passes pass the owner.
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().createCustomerRoutine(userCustomRoutine, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Routine Registered!");
                // Create callbacks merge the response into the refreshed record through
                // update(result) before flagging it; update and delete callbacks skip that step.
                UserCustomRoutine storedRoutine = userCustomRoutine.refresh();
                storedRoutine.update(result);
                storedRoutine.setSynchronized(true);
                UserCustomRoutine.createOrUpdate(storedRoutine);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * The parameter is not declared final yet is captured by the callback, which Java allows
     * because it is never reassigned.
     */
    public void updateUserCustomRoutine(UserCustomRoutine userCustomRoutine) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().updateCustomerRoutine(userCustomRoutine, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Routine Updated!");
                UserCustomRoutine storedRoutine = userCustomRoutine.refresh();
                storedRoutine.setSynchronized(true);
                UserCustomRoutine.createOrUpdate(storedRoutine);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void deleteUserCustomRoutine(UserCustomRoutine userCustomRoutine) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().deleteCustomerRoutine(userCustomRoutine, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Routine Deleted!");
                // A successful delete flags the stored record synchronized and saves it instead of
                // removing it locally. The purge branch of the sync loop only takes records that
                // are not synchronized.
                UserCustomRoutine storedRoutine = userCustomRoutine.refresh();
                storedRoutine.setSynchronized(true);
                UserCustomRoutine.createOrUpdate(storedRoutine);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //Customer Brush Heads

    private void synchronizeUserBrushHeads(final User user) {
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        //Publish userBrushHeads
        for (UserBrushHead brushHead : user.getBrushHeads()) {
            // Same publish rules as the routine pass. Unsent, unmarked brush heads are created
            // remotely, and sent ones that are marked for destruction but not synchronized go to
            // DataManager.removeUserBrushHead.
            if (brushHead.getSyncUID() == null) {
                if (!brushHead.getMarkedForDestruction()) createUserBrushHead(brushHead);
            } else {
                if (brushHead.getMarkedForDestruction() && !brushHead.getSynchronized()) DataManager.getInstance().removeUserBrushHead(brushHead);
            }
        }
        //Subscribe Updated userBrushHeads
        new VellaliaIrisCommunicator().customerAccessories(user, new CommunicatorListResult() {
            @Override
            public void onSuccess(JsonArray result) {
                DebugHelper.log("[VellaliaIrisService] Customer Accessories Synchronized!");
                for (JsonElement data : result) {
                    JsonObject brushHeadJson = data.getAsJsonObject();
                    VellaliaBrushHead vellaliaBrushHead = VellaliaBrushHead.findByUID(brushHeadJson.get("externalAccessoryId").getAsString());
                    if (vellaliaBrushHead == null) continue;
                    // A remote item whose externalAccessoryId matches no local brush head was
                    // skipped above. A match the user already owns is updated in place; otherwise
                    // a new one is added through DataManager with true, then filled from the JSON
                    // and saved.
                    UserBrushHead userBrushHead = user.findAccessoryWith(vellaliaBrushHead);
                    if (userBrushHead != null) { userBrushHead.update(brushHeadJson); UserBrushHead.createOrUpdate(userBrushHead); }
                    else {
                        userBrushHead = DataManager.getInstance().addUserBrushHead(user, vellaliaBrushHead, true);
                        userBrushHead.update(brushHeadJson);
                        UserBrushHead.createOrUpdate(userBrushHead);
                    }
                }
                // Broadcast after the loop on its own action, separate from the routine pass's
                // userRoutinesDataUpdated.
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userBrushHeadsDataUpdated"));
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    public void createUserBrushHead(final UserBrushHead userBrushHead) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().createCustomerAccessory(userBrushHead, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Accessory Registered!");
                UserBrushHead storedBrushHead = userBrushHead.refresh();
                // The response is merged before the record is flagged, as in
                // createUserCustomRoutine.
                storedBrushHead.update(result);
                storedBrushHead.setSynchronized(true);
                UserBrushHead.createOrUpdate(storedBrushHead);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void updateUserBrushHead(UserBrushHead userBrushHead) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().updateCustomerAccessory(userBrushHead, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Accessory Updated!");
                UserBrushHead storedBrushHead = userBrushHead.refresh();
                storedBrushHead.setSynchronized(true);
                UserBrushHead.createOrUpdate(storedBrushHead);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void deleteUserBrushHead(UserBrushHead userBrushHead) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().deleteCustomerAccessory(userBrushHead, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Accessory Deleted!");
                UserBrushHead storedBrushHead = userBrushHead.refresh();
                storedBrushHead.setSynchronized(true);
                UserBrushHead.createOrUpdate(storedBrushHead);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //Customer Selfies

    private void synchronizeUserSelfies(final User user) {
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        //Publish userSelfie
        for (UserSelfie selfie : user.getSelfies()) {
            // An unsent selfie is uploaded only when it is not marked for destruction, has an
            // image URL and has a file at getImageAbsolutePath. If any check fails, its syncUID
            // stays null, so the next pass tries again.
            if (selfie.getSyncUID() == null) {
                if (!selfie.getMarkedForDestruction() && selfie.getImageURL() != null) {
                    File photoFile = new File(selfie.getImageAbsolutePath());
                    if (photoFile.exists()) createUserSelfie(selfie, photoFile, selfie.getImageFileName());
                }
            } else {
                // Same purge rule as the other passes, through DataManager.removeUserSelfie.
                if (selfie.getMarkedForDestruction() && !selfie.getSynchronized()) DataManager.getInstance().removeUserSelfie(selfie);
            }
        }
        //Subscribe Updated userSelfie
        new VellaliaIrisCommunicator().customerSelfies(user, new CommunicatorListResult() {
            @Override
            public void onSuccess(JsonArray result) {
                DebugHelper.log("[VellaliaIrisService] Customer Selfies Synchronized!");
                for (JsonElement data : result) {
                    JsonObject selfieJson = data.getAsJsonObject();
                    // Remote selfies are matched by their id against the local syncUID rather than
                    // by a catalogue entry. An item with a null or empty imageUrl is skipped.
                    String syncUID = selfieJson.get("id").getAsString();
                    String imageURL = JsonHelper.getNullAsEmptyString(selfieJson.get("imageUrl"));
                    if (imageURL.isEmpty()) continue;
                    UserSelfie selfie = UserSelfie.findBySyncUID(syncUID);
                    // A selfie known only remotely is first added locally from its image URL;
                    // either way the JSON is then merged into it.
                    if (selfie == null) selfie = DataManager.getInstance().addUserSelfieFromCloud(user, imageURL);
                    selfie.update(selfieJson);
                    // When the full image is missing locally, a download is started. The record is
                    // saved on the next step whatever that download's outcome, and the download
                    // callback only broadcasts userSelfieImageDownloaded.
                    if (!selfie.fullImageExists()) {
                        new VellaliaIrisCommunicator().downloadFileFromS3(imageURL, new CommunicatorResult() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                DebugHelper.log("[VellaliaIrisService] Customer Selfie Image Downloaded!");
                                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userSelfieImageDownloaded"));
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                            }
                        });
                    }
                    UserSelfie.createOrUpdate(selfie);
                }
                // Sent once after the loop, separate from the per-image userSelfieImageDownloaded
                // broadcasts.
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userSelfiesDataUpdated"));
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    public void createUserSelfie(final UserSelfie userSelfie, File selfieFile, String selfieFileName) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        // The file and its name go with the record in one request, which is why success also sets
        // the image-uploaded flag.
        new VellaliaIrisCommunicator().createCustomerSelfie(userSelfie, selfieFile, selfieFileName, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Selfie Registered!");
                UserSelfie storedSelfie = userSelfie.refresh();
                storedSelfie.update(result);
                storedSelfie.setSynchronized(true);
                storedSelfie.setImageUploaded(true);
                UserSelfie.createOrUpdate(storedSelfie);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void deleteUserSelfie(final UserSelfie userSelfie) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().deleteCustomerSelfie(userSelfie, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Selfie Deleted!");
                UserSelfie storedSelfie = userSelfie.refresh();
                storedSelfie.setSynchronized(true);
                UserSelfie.createOrUpdate(storedSelfie);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //Customer Skin Attributes
    
    public void synchronizeUserSkinQuizAttributes(User user) {
        // Every response is pushed each time: those without a syncUID are created, and all others
        // are updated whether or not they changed. Nothing is fetched back, and unlike the other
        // passes there is no destruction handling.
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        for (UserSkinQuizResponse skinQuizResponse : user.getSkinQuizResponses()) {
            if (skinQuizResponse.getSyncUID() == null) createUserSkinQuizAttribute(skinQuizResponse);
            else updateUserSkinQuizAttribute(skinQuizResponse);
        }
    }

    private void createUserSkinQuizAttribute(final UserSkinQuizResponse userSkinQuizResponse) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().createCustomerSkinQuizResponse(userSkinQuizResponse, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Skin Quiz Response Registered!");
                UserSkinQuizResponse storedSkinQuizResponse = userSkinQuizResponse.refresh();
                // The create path merges the response and flags the record; the update path below
                // only flags it.
                storedSkinQuizResponse.update(result);
                storedSkinQuizResponse.setSynchronized(true);
                UserSkinQuizResponse.createOrUpdate(storedSkinQuizResponse);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void updateUserSkinQuizAttribute(final UserSkinQuizResponse userSkinQuizResponse) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().updateCustomerSkinQuizResponse(userSkinQuizResponse, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Skin Quiz Response Updated!");
                UserSkinQuizResponse storedSkinQuizResponse = userSkinQuizResponse.refresh();
                storedSkinQuizResponse.setSynchronized(true);
                UserSkinQuizResponse.createOrUpdate(storedSkinQuizResponse);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //Customer Event logs

    private void synchronizeUserEventLogs(final User user) {
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        //Publish userEventLog
        for (UserEventLog eventLog : user.getEventLogs()) {
            // Only unsent logs not marked for destruction are pushed, and logs have no purge
            // branch.
            if (eventLog.getSyncUID() == null  && !eventLog.getMarkedForDestruction()) {
                createUserEventLog(eventLog);
            }
        }
        //Subscribe userEventLog
        new VellaliaIrisCommunicator().customerEventLogs(user, new CommunicatorListResult() {
            @Override
            public void onSuccess(JsonArray result) {
                DebugHelper.log("[VellaliaIrisService] Customer Event Logs Synchronized!");
                for (JsonElement data : result) {
                    JsonObject logJson = data.getAsJsonObject();
                    // Each remote log becomes a new UserEventLog, with no lookup of an existing
                    // local one. The second argument is id (empty if null), and the first is
                    // externalActivityId, or a random UUID when that is null. The date is
                    // createdOn parsed as ISO 8601 UTC, falling back to the current time when it
                    // is missing or fails to parse.
                    String activityUID = JsonHelper.getNullAsEmptyString(logJson.get("id"));
                    String customAttributeUID = UUID.randomUUID().toString();
                    if (!JsonHelper.isNull(logJson.get("externalActivityId"))) customAttributeUID = logJson.get("externalActivityId").getAsString();
                    Date activityDate = new Date();
                    if (!JsonHelper.isNull(logJson.get("createdOn"))) {
                        Date parsedDate = DateHelper.fromISO8601UTC(logJson.get("createdOn").getAsString());
                        if (parsedDate != null) activityDate = parsedDate;
                    }
                    UserEventLog userEventLog = new UserEventLog(
                        customAttributeUID,
                        activityUID,
                        user,
                        1,
                        JsonHelper.getNullAsEmptyString(logJson.get("customData")),
                        JsonHelper.getNullAsEmptyString(logJson.get("customAttribute")),
                        activityDate
                    );
                    // Every fetched log goes to DataManager.addUserEventLog with true; this loop
                    // itself never checks whether the log is already stored.
                    DataManager.getInstance().addUserEventLog(user, userEventLog, true);
                }
                // processCleanseEvent runs once, on the refreshed user, only after all fetched
                // logs are added. The broadcast that follows uses the general userDataUpdated
                // action rather than a log-specific one.
                User storedUser = user.refresh();
                DataManager.getInstance().processCleanseEvent(storedUser.refresh());
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("userDataUpdated"));
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    public void createUserEventLog(final UserEventLog userEventLog) {
        if (!DataManager.getInstance().isSafeToSync()) return;
        new VellaliaIrisCommunicator().createCustomerEventLog(userEventLog, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaIrisService] Customer Event Log Registered!");
                UserEventLog storedEventLog = userEventLog.refresh();
                // As with the other create methods, the response is merged into the refreshed log
                // before it is flagged and saved.
                storedEventLog.update(result);
                storedEventLog.setSynchronized(true);
                UserEventLog.createOrUpdate(storedEventLog);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
