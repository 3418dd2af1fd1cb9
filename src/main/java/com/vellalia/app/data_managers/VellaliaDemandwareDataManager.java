/*
 * Lazily created singleton that pushes profile photo changes to a remote backend. Each method gets
 * the current user from DataManager and returns quietly when isSafeToSync rejects that user.
 * Otherwise it hands the request to a new communicator with a callback that only logs success and
 * leaves failures unhandled.
 */
package com.vellalia.app.data_managers;

import com.vellalia.app.communicators.VellaliaDemandwareCommunicator;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.models.User;
import com.vellalia.app.utils.DebugHelper;
import com.google.gson.JsonObject;

import java.io.File;

import retrofit2.Call;

public class VellaliaDemandwareDataManager {

    private static VellaliaDemandwareDataManager mDataManager;

    public static VellaliaDemandwareDataManager getInstance() {
        if (mDataManager == null) mDataManager = new VellaliaDemandwareDataManager();
        return mDataManager;
    }

    //Customer Profile

    public void updateUserPhoto(File photoFile) {
        User user = DataManager.getInstance().getCurrentUser();
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        // A new communicator is made for each request, and nothing is stored locally, so the
        // outcome shows only in the debug log.
        new VellaliaDemandwareCommunicator().uploadPhotoProfile(photoFile, new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaDemandwareService] User Photo Profile Uploaded!");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void deleteUserPhoto() {
        User user = DataManager.getInstance().getCurrentUser();
        if (!DataManager.getInstance().isSafeToSync(user)) return;
        // Same guard and callback shape as the upload, without a file argument.
        new VellaliaDemandwareCommunicator().removePhotoProfile(new CommunicatorResult() {
            @Override
            public void onSuccess(JsonObject result) {
                DebugHelper.log("[VellaliaDemandwareService] User Photo Profile Deleted!");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
