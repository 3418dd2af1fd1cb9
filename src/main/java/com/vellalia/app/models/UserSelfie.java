/*
 * Models a user selfie whose image lives in a local file, persisted through ORMLite and exchanged
 * as JSON. Static helpers read, upsert and delete rows through DatabaseHelper, printing and
 * swallowing any SQLException. serialize turns a selfie into an activity JSON object, and
 * serializeUpdate derives the update form from that output. update copies the remote id back as
 * syncUID, together with the server timestamps. The image helpers resolve the stored URL to a
 * local path or to a bare file name, and selfieDay measures the day distance to the first selfie
 * in the owning user's collection.
 */
package com.vellalia.app.models;

import android.net.Uri;

import com.vellalia.app.R;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.JsonHelper;
import com.vellalia.app.utils.ResourceHelper;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class to manage selfies
 */
public class UserSelfie implements Serializable {

    /**
     * Sent as the activityType value in serialize, marking the JSON as this kind of activity.
     */
    public static final String activityType = "user_selfie";

    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;

    /**
     * DataManager resolves this value to the local file path, while only its last path segment is
     * sent to the server.
     */
    @SerializedName("image_url") @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("syncUID") @DatabaseField(columnName = "sync_uid")
    private String syncUID;

    @SerializedName("marked_for_destruction") @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    private Boolean markedForDestruction;

    @SerializedName("is_synchronized") @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    private Boolean isSynchronized;

    @SerializedName("is_image_uploaded") @DatabaseField(columnName = "is_image_uploaded", defaultValue = "false")
    private Boolean imageUploaded;

    @SerializedName("created_at") @DatabaseField(columnName = "created_at")
    private Date createdAt;

    @SerializedName("updated_at") @DatabaseField(columnName = "updated_at")
    private Date updatedAt;

    // --- Static Functions ---

    /**
     * Searches for a UserSelfie object with an uid provided as parameter
     * @param uid used to search for that record
     * @return UserSelfie
     */
    public static UserSelfie findByUID(String uid) {
        UserSelfie selfie = null;
        try {
            selfie = DatabaseHelper.getInstance().getById(UserSelfie.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return selfie;
    }

    /**
     * Searches for a UserSelfie object with an syncUID provided as parameter
     * @param syncUID used to search for that record
     * @return UserSelfie
     */
    public static UserSelfie findBySyncUID(String syncUID) {
        UserSelfie selfie = null;
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("sync_uid", syncUID);
            // The key must match the column name sync_uid declared on syncUID, not the field name.
            // If several rows share a sync UID, queryFirst decides which one comes back.
            selfie = DatabaseHelper.getInstance().queryFirst(UserSelfie.class, fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return selfie;
    }

    /**
     * Retrieves all UserSelfie objects
     *
     * @return List of UserSelfie, empty if none could be read
     */
    public static List<UserSelfie> getAll() {
        List<UserSelfie> results = null;
        try {
            results = DatabaseHelper.getInstance().getAll(UserSelfie.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Covers both an exception and a null return, so callers can iterate the result without a
        // null check.
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Inserts or updates the object
     *
     * @param mUserSelfie The object which has to be saved to database
     */
    public static void createOrUpdate(UserSelfie mUserSelfie) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(mUserSelfie);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the record from the local database
     *
     * @param mUserSelfie the object which has to be destroyed
     */
    public static void destroy(UserSelfie mUserSelfie) {

        try {
            // Only the argument's UID is used. A null argument throws NullPointerException, which
            // the SQLException catch does not handle.
            DatabaseHelper.getInstance().deleteById(UserSelfie.class, mUserSelfie.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // --- Object Functions ---

    /**
     * Refreshes object from database.
     * @return UserSelfie
     */
    public UserSelfie refresh() {
        // Returns a new instance loaded by UID and leaves this one untouched, so callers must use
        // the returned object. It is null when the lookup throws.
        return UserSelfie.findByUID(getUID());
    }

    /**
     * Serializes the object as an activity JsonObject
     */
    public JsonObject serialize() {
        JsonObject customerKnowledgeActivity = new JsonObject();
        customerKnowledgeActivity.addProperty("externalActivityId", getUID());
        customerKnowledgeActivity.addProperty("activityName", "User Selfie");
        // createdAt is formatted twice, once inside this text and once as createdOn, so both carry
        // the same timestamp.
        customerKnowledgeActivity.addProperty("activityDetail", "User selfie taken at " + DateHelper.toISO8601UTC(getCreatedAt()));
        customerKnowledgeActivity.addProperty("activityStatus", "Active");
        customerKnowledgeActivity.addProperty("activityType", UserSelfie.activityType);
        // Only the file name is sent, not the local path: for an imageURL ending in
        // /selfies/a1.jpg, this property is a1.jpg.
        customerKnowledgeActivity.addProperty("imageUrl", getImageFileName());
        customerKnowledgeActivity.addProperty("sourceSystem", "mobile");
        customerKnowledgeActivity.addProperty("createdBy", "SampleClient");
        customerKnowledgeActivity.addProperty("createdOn", DateHelper.toISO8601UTC(getCreatedAt()));
        return customerKnowledgeActivity;
    }

    /**
     * Serializes the object for an update, without the creation fields
     */
    public JsonObject serializeUpdate() {
        // Starts from the full serialize output, so both payloads share every other key and stay
        // in step when serialize changes.
        JsonObject customerKnowledgeActivity = this.serialize();
        customerKnowledgeActivity.remove("createdBy");
        customerKnowledgeActivity.remove("createdOn");
        customerKnowledgeActivity.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));
        return customerKnowledgeActivity;
    }

    public UserSelfie() {
        /**
         * Default Constructor
         */
    }

    public UserSelfie(String uid) {
        setUID(uid);
    }

    /**
     * Leaves UID null, so until setUID is called such a selfie equals only itself.
     */
    public UserSelfie(String imageURL, Date createdAt) {
        this.imageURL = imageURL;
        this.createdAt = createdAt;
    }

    /**
     * Updates this UserSelfie with data from a JsonObject
     *
     * @param customerKnowledgeActivity JsonObject representing the UserSelfie
     */
    public void update(JsonObject customerKnowledgeActivity) {
        if (JsonHelper.isNull(customerKnowledgeActivity)) {
            return;
        }
        // syncUID is replaced on every call that passes the null check. The two dates below change
        // only when present and parseable, so a missing or unparseable createdOn keeps the local
        // value.
        setSyncUID(JsonHelper.getNullAsEmptyString(customerKnowledgeActivity.get("id")));
        if (!JsonHelper.isNull(customerKnowledgeActivity.get("createdOn"))) {
            Date tmpDate = DateHelper.fromISO8601UTC(customerKnowledgeActivity.get("createdOn").getAsString());
            if (tmpDate != null) {
                setCreatedAt(tmpDate);
            }
        }

        if (!JsonHelper.isNull(customerKnowledgeActivity.get("updatedOn"))) {
            Date tmpDate = DateHelper.fromISO8601UTC(customerKnowledgeActivity.get("updatedOn").getAsString());
            if (tmpDate != null) {
                setUpdatedAt(tmpDate);
            }
        }
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uid) {
        this.UID = uid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User mUser) {
        this.user = mUser;
    }

    public boolean fullImageExists() {
        String imgFile = getImageAbsolutePath();
        boolean exists = false;
        // A selfie without an imageURL reports false instead of building a File from null.
        if (imgFile != null) {
            File file = new File(imgFile);
            exists = file.exists();
        }
        return exists;
    }

    public String getImageAbsolutePath() {
        String result = null;
        if (getImageURL() != null) {
            result = DataManager.getInstance().fileFromDocumentDirectory(getImageURL());
        }
        return result;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageFileName() {
        String fileName = "";
        if (imageURL != null) {
            // Uri.getLastPathSegment returns null when the URI has no path segments. The return
            // below turns that into an empty string, as it does for a null imageURL.
            fileName = Uri.parse(imageURL).getLastPathSegment();
        }
        return fileName != null ? fileName : "";
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getSyncUID() {
        return syncUID;
    }

    public void setSyncUID(String syncUID) {
        this.syncUID = syncUID;
    }

    public Boolean getMarkedForDestruction() {
        return markedForDestruction;
    }

    public void setMarkedForDestruction(Boolean markedForDestruction) {
        this.markedForDestruction = markedForDestruction;
    }

    public Boolean getSynchronized() {
        return isSynchronized;
    }

    public void setSynchronized(Boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public Boolean getImageUploaded() {
        return imageUploaded;
    }

    public void setImageUploaded(Boolean imageUploaded) {
        this.imageUploaded = imageUploaded;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }


    public String selfieDay() {
        // Reloads the owner so the selfie collection reflects the database. This requires user and
        // createdAt to be set and the refreshed user to be non-null.
        User user = getUser().refresh();
        Iterator<UserSelfie> selfies = user.getSelfies().iterator();
        // The reference is whichever selfie the collection yields first. With no selfies, it is
        // this selfie's own date, which gives 0 days and therefore day 1.
        Date referenceDate = selfies.hasNext() ? selfies.next().getCreatedAt() : this.getCreatedAt();
        int days = DateHelper.findDaysDiff(referenceDate.getTime(), this.getCreatedAt().getTime());
        // The difference is made absolute, so the order of the two dates does not matter: a
        // reference 3 days after this selfie gives -3, which becomes 3.
        if (days < 0) {
            days = -days;
        }
        int dayCountFormatted = days == 0 ? 1 : days;  // A difference of zero days is shown as day 1
        // A same-day selfie and one a day apart both show as day 1, since 0 maps to 1 and 1 stays
        // 1. Math.round of an int returns the same value.
        return ResourceHelper.getString(R.string.time_day_format, Math.round(dayCountFormatted));
    }

    @Override
    public boolean equals(Object obj) {

        // Equality is by UID, or by identity while the UID is unset.
        return obj == this || (obj instanceof UserSelfie && this.getUID() != null && this.getUID().equals(((UserSelfie) obj).getUID()));
    }

    @Override
    public int hashCode() {
        // Two distinct selfies with null UIDs are unequal yet both hash to 0, which the hashCode
        // contract allows.
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
