/*
 * Maps a user's brush head to a local database row and to JSON for a remote service. The static
 * helpers wrap the shared DatabaseHelper instance. They print any SQLException and carry on, so a
 * failed lookup yields null and a failed getAll yields an empty list. serialize builds the
 * creation payload from the linked brush head record, and serializeUpdate derives the update
 * payload from it. update copies the server's id and timestamps from a reply back onto this
 * object, which the caller then saves with createOrUpdate.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UserBrushHead implements Serializable {

    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    /**
     * Foreign column holding the user's UID. It is not auto-refreshed by ORMLite, so a loaded
     * object carries little more than the id, and getUser looks the full row up again.
     */
    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;

    /**
     * Same arrangement as user: the stored object supplies the id that getBrushHead uses for a
     * fresh lookup, which serialize relies on.
     */
    @DatabaseField(columnName = "vellaliaBrushHead", foreign = true)
    private VellaliaBrushHead brushHead;

    @SerializedName("condition")
    @DatabaseField(columnName = "condition")
    private String condition;

    @SerializedName("is_replacement_needed")
    @DatabaseField(columnName = "is_replacement_needed")
    private Boolean isReplacementNeeded;

    /**
     * Server-side id written by update. It is kept apart from UID, which is the primary key used
     * by findByUID, refresh and destroy.
     */
    @SerializedName("syncUID")
    @DatabaseField(columnName = "sync_uid")
    private String syncUID;

    @SerializedName("marked_for_destruction")
    @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    private Boolean markedForDestruction;

    @SerializedName("is_synchronized")
    @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    private Boolean isSynchronized;

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private Date createdAt;

    @SerializedName("updated_at")
    @DatabaseField(columnName = "updated_at")
    private Date updatedAt;

    public static UserBrushHead findByUID(String UID) {

        UserBrushHead brushHead = null;

        try {
            // The result stays null when the query throws, so callers must test it before use.
            brushHead = DatabaseHelper.getInstance().getById(UserBrushHead.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return brushHead;
    }

    public static List<UserBrushHead> getAll() {

        List<UserBrushHead> userBrushHeads = null;

        try {
            userBrushHeads = DatabaseHelper.getInstance().getAll(UserBrushHead.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Swaps a failed query's null for an empty list, so callers can iterate without a null
        // check.
        if (userBrushHeads == null) {
            userBrushHeads = new ArrayList<>();
        }

        return userBrushHeads;
    }

    public static void createOrUpdate(UserBrushHead brushHead) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(brushHead);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void destroy(UserBrushHead brushHead) {

        try {
            // Deletion goes by UID alone; every other field of the passed object is ignored.
            DatabaseHelper.getInstance().deleteById(UserBrushHead.class, brushHead.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a freshly loaded copy rather than reloading this instance. The caller must use the
     * returned object, which is null if the lookup failed.
     */
    public UserBrushHead refresh() {
        return UserBrushHead.findByUID(this.getUID());
    }

    public JsonObject serialize() {

        JsonObject brushHeadJsonElement = new JsonObject();

        brushHeadJsonElement.addProperty("sourceSystem", "mobile");
        brushHeadJsonElement.addProperty("createdBy", "VellaliaMobileApp");
        // serializeUpdate strips createdBy and createdOn by these exact keys, so renaming them
        // here must be mirrored there.
        brushHeadJsonElement.addProperty("createdOn", DateHelper.toISO8601UTC(getCreatedAt()));

        // getBrushHead reloads the record by UID, so the accessory fields come from the stored
        // row, not the in-memory reference. If that lookup yields null, all three accessory keys
        // are left out.
        VellaliaBrushHead vellaliaBrushHead = this.getBrushHead();

        if (vellaliaBrushHead != null) {
            brushHeadJsonElement.addProperty("externalAccessoryId", vellaliaBrushHead.getUID());
            brushHeadJsonElement.addProperty("accessoryName", vellaliaBrushHead.getTitle());
            brushHeadJsonElement.addProperty("accessoryDesc", vellaliaBrushHead.getDescription());
        }

        return brushHeadJsonElement;
    }

    public JsonObject serializeUpdate() {

        // Example: serialize yields sourceSystem, createdBy, createdOn and the accessory keys.
        // This method removes the two creation keys and adds updatedOn from updatedAt, leaving
        // sourceSystem, the accessory keys and updatedOn.
        JsonObject brushHeadJsonElement = this.serialize();

        brushHeadJsonElement.remove("createdBy");
        brushHeadJsonElement.remove("createdOn");
        brushHeadJsonElement.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));

        return brushHeadJsonElement;
    }

    public UserBrushHead() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Leaves user, syncUID, the flags and the timestamps unset; user has to be set separately with
     * setUser.
     */
    public UserBrushHead(String UID, String condition, Boolean is_replacement_needed, VellaliaBrushHead brushHead) {
        this.UID = UID;
        this.condition = condition;
        this.isReplacementNeeded = is_replacement_needed;
        this.brushHead = brushHead;
    }

    public void update(JsonObject brushHeadJsonObject) {

        if (JsonHelper.isNull(brushHeadJsonObject)) return;

        this.syncUID = JsonHelper.getNullAsEmptyString(brushHeadJsonObject.get("id")); // the server's ID is kept in syncUID, separate from the local UID

        // Each timestamp changes only when its key is present, is not null and parses to a
        // non-null Date; otherwise the existing value stays.
        if (!JsonHelper.isNull(brushHeadJsonObject.get("createdOn"))) {
            Date createdAt = DateHelper.fromISO8601UTC(brushHeadJsonObject.get("createdOn").getAsString());
            if (createdAt != null) this.setCreatedAt(createdAt);
        }

        if (!JsonHelper.isNull(brushHeadJsonObject.get("updatedOn"))) {
            Date updatedAt = DateHelper.fromISO8601UTC(brushHeadJsonObject.get("updatedOn").getAsString());
            if (updatedAt != null) this.setUpdatedAt(updatedAt);
        }
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * Queries the database on every call, loading the user afresh by the stored foreign id.
     */
    public User getUser() {
        return User.findByUID(this.user.getUID());
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Boolean getReplacementNeeded() {
        return isReplacementNeeded;
    }

    public void setReplacementNeeded(Boolean replacementNeeded) {
        isReplacementNeeded = replacementNeeded;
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

    public void setSynchronized(Boolean aSynchronized) {
        isSynchronized = aSynchronized;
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

    public VellaliaBrushHead getBrushHead() {
        return VellaliaBrushHead.findByUID(this.brushHead.getUID());
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setBrushHead(VellaliaBrushHead brushHead) {
        this.brushHead = brushHead;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the UID alone. Two instances whose UIDs are both null compare equal, and
        // hashCode maps a null UID to 0 to stay consistent with that.
        return o instanceof UserBrushHead && Objects.equals(getUID(), ((UserBrushHead) o).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
