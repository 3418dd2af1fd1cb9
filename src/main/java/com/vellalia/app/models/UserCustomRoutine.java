/*
 * Stores a user's customised routine, linking a user, a brush head and a routine to an eagerly
 * loaded collection of settings rows. serialize flattens the settings into two semicolon-joined
 * strings, durations and intensities, in the order getCustomSettings returns them. update splits a
 * server reply the same way and writes the values back onto those settings by position, saving
 * each one. The static helpers wrap DatabaseHelper and print SQLExceptions instead of throwing, so
 * lookups can return null. serializeUpdate reuses serialize and swaps the creation metadata for
 * updatedOn.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.JsonHelper;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UserCustomRoutine implements Serializable {

    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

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

    /**
     * The user, brush head and routine columns hold only foreign ids. Their getters reload the
     * full rows by UID on each call.
     */
    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;

    @DatabaseField(columnName = "vellaliaBrushHead", foreign = true)
    private VellaliaBrushHead brushHead;

    @DatabaseField(columnName = "vellaliaRoutine", foreign = true)
    private VellaliaRoutine routine;

    /**
     * Loaded together with this row because eager is true. foreignFieldName must match the
     * userCustomRoutine field in UserCustomRoutineSetting, which is how ORMLite finds the child
     * rows.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "userCustomRoutine")
    ForeignCollection<UserCustomRoutineSetting> customSettings;

    public static UserCustomRoutine findByUID(String UID) {

        UserCustomRoutine userCustomRoutine = null;

        try {
            // Stays null when the query throws; callers must test the result.
            userCustomRoutine = DatabaseHelper.getInstance().getById(UserCustomRoutine.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userCustomRoutine;
    }

    public static List<UserCustomRoutine> getAll() {

        List<UserCustomRoutine> userCustomRoutines = null;

        try {
            userCustomRoutines = DatabaseHelper.getInstance().getAll(UserCustomRoutine.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Replaces a failed query's null with an empty list, so callers can always iterate.
        if (userCustomRoutines == null) {
            userCustomRoutines = new ArrayList<>();
        }

        return userCustomRoutines;
    }

    public static void createOrUpdate(UserCustomRoutine userCustomRoutine) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(userCustomRoutine);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void destroy(UserCustomRoutine userCustomRoutine) {

        try {
            // Deletes only this row, by UID; the settings rows reachable through customSettings
            // are not touched here.
            DatabaseHelper.getInstance().deleteById(UserCustomRoutine.class, userCustomRoutine.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new copy loaded by UID, or null if the lookup failed; this instance is left
     * unchanged.
     */
    public UserCustomRoutine refresh() {
        return UserCustomRoutine.findByUID(this.getUID());
    }

    public JsonObject serialize() {

        JsonObject customRoutineJsonElement = new JsonObject();

        customRoutineJsonElement.addProperty("sourceSystem", "mobile");
        customRoutineJsonElement.addProperty("createdBy", "VellaliaMobileApp");
        customRoutineJsonElement.addProperty("createdOn", DateHelper.toISO8601UTC(getCreatedAt()));

        // Routine and brush head are both reloaded by UID, and each block is skipped when its
        // lookup returns null.
        VellaliaRoutine vellaliaRoutine = this.getRoutine();

        if (vellaliaRoutine != null) {
            customRoutineJsonElement.addProperty("externalRoutineId", vellaliaRoutine.getUID());
            customRoutineJsonElement.addProperty("routineName", vellaliaRoutine.getTitle());
            customRoutineJsonElement.addProperty("routineDesc", vellaliaRoutine.getDescription());
        }

        VellaliaBrushHead vellaliaBrushHead = this.getBrushHead();

        if (vellaliaBrushHead != null) {
            // deviceMode carries the brush head's UID, not a title.
            customRoutineJsonElement.addProperty("deviceMode", vellaliaBrushHead.getUID());
        }

        List<UserCustomRoutineSetting> customRoutineSettings = this.getCustomSettings();

        // With no settings, neither customDuration nor intensity is written.
        if (customRoutineSettings.size() > 0) {

            List<String> durations = new ArrayList<>();
            List<String> intensities = new ArrayList<>();

            // Example: settings with durations 30 and 45 and intensities 2 and 3 give
            // customDuration "30;45" and intensity "2;3". A value's position in each string is its
            // setting's index, which update relies on when writing replies back.
            for (UserCustomRoutineSetting customRoutineSetting : customRoutineSettings) {
                durations.add(customRoutineSetting.getDuration().toString());
                intensities.add(customRoutineSetting.getIntensity().toString());
            }

            customRoutineJsonElement.addProperty("customDuration", StringUtils.join(durations, ";"));
            customRoutineJsonElement.addProperty("intensity", StringUtils.join(intensities, ";"));
        }

        return customRoutineJsonElement;
    }

    public JsonObject serializeUpdate() {

        // Takes the full creation payload, then replaces createdBy and createdOn with updatedOn
        // taken from updatedAt.
        JsonObject customRoutineJsonElement = this.serialize();

        customRoutineJsonElement.remove("createdBy");
        customRoutineJsonElement.remove("createdOn");
        customRoutineJsonElement.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));

        return customRoutineJsonElement;
    }

    public UserCustomRoutine() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Sets only UID. User, brush head and routine must be set before serialize or their getters
     * are called, because those getters dereference the stored foreign objects.
     */
    public UserCustomRoutine(String UID) {

        this.UID = UID;
    }

    public void update(JsonObject customRoutineJsonObject) {

        if (JsonHelper.isNull(customRoutineJsonObject)) return;

        this.syncUID = JsonHelper.getNullAsEmptyString(customRoutineJsonObject.get("routineId")); // the server's ID is kept in syncUID, separate from the local UID

        String tempCustomDurations = JsonHelper.getNullAsEmptyString(customRoutineJsonObject.get("customDuration"));
        String tempCustomIntensities = JsonHelper.getNullAsEmptyString(customRoutineJsonObject.get("intensity"));

        // If either string is missing or empty, the settings are left as they are and only syncUID
        // and the timestamps can change.
        if (!tempCustomDurations.isEmpty() && !tempCustomIntensities.isEmpty()) {

            // Splitter keeps empty pieces, so "30;;45" yields three entries. Any empty or
            // non-numeric entry makes Integer.valueOf below throw NumberFormatException out of
            // update, after the earlier settings have already been saved.
            List<String> durations = Lists.newArrayList(com.google.common.base.Splitter.on(";").split(tempCustomDurations));
            List<String> intensities = Lists.newArrayList(com.google.common.base.Splitter.on(";").split(tempCustomIntensities));

            // Taken in the same order as in serialize, so index i here matches index i in the
            // joined strings.
            List<UserCustomRoutineSetting> customRoutineSettings = this.getCustomSettings();
            VellaliaRoutine vellaliaRoutine = this.getRoutine();

            // Existing settings are updated in place; none are created or removed here. Nothing
            // changes unless the reply lists at least as many entries as there are stored settings.
            if (durations.size() >= customRoutineSettings.size() && intensities.size() >= customRoutineSettings.size() && customRoutineSettings.size() > 0) {

                // Example: with three stored settings and a reply of "30;45;60;90" and "1;2;3;4",
                // the settings get 30/1, 45/2 and 60/3, and the fourth values are ignored. If the
                // reply had only two entries, nothing would change.
                int i = 0;

                for (UserCustomRoutineSetting customRoutineSetting : customRoutineSettings) {
                    customRoutineSetting.setDuration(Integer.valueOf(durations.get(i)));
                    // limit intensities to the levels supported by the routine
                    customRoutineSetting.setIntensity(vellaliaRoutine.limitLevelValue(Integer.valueOf(intensities.get(i))));
                    // Each setting is saved straight away, but update does not save this routine
                    // itself.
                    UserCustomRoutineSetting.createOrUpdate(customRoutineSetting);
                    i++;
                }
            }
        }

        // Same timestamp rule as elsewhere: a value changes only when its key is present and
        // parses to a non-null Date.
        if (!JsonHelper.isNull(customRoutineJsonObject.get("createdOn"))) {
            Date createdAt = DateHelper.fromISO8601UTC(customRoutineJsonObject.get("createdOn").getAsString());
            if (createdAt != null) this.setCreatedAt(createdAt);
        }

        if (!JsonHelper.isNull(customRoutineJsonObject.get("updatedOn"))) {
            Date updatedAt = DateHelper.fromISO8601UTC(customRoutineJsonObject.get("updatedOn").getAsString());
            if (updatedAt != null) this.setUpdatedAt(updatedAt);
        }
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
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

    public User getUser() {
        return User.findByUID(this.user.getUID());
    }

    public void setUser(User user) {
        this.user = user;
    }

    public VellaliaBrushHead getBrushHead() {
        return VellaliaBrushHead.findByUID(this.brushHead.getUID());
    }

    public void setBrushHead(VellaliaBrushHead brushHead) {
        this.brushHead = brushHead;
    }

    public VellaliaRoutine getRoutine() {
        return VellaliaRoutine.findByUID(this.routine.getUID());
    }

    public void setRoutine(VellaliaRoutine routine) {
        this.routine = routine;
    }

    /**
     * Copies the foreign collection into a new list to give indexed access. Adding to or removing
     * from the returned list does not add or remove rows.
     */
    public List<UserCustomRoutineSetting> getCustomSettings() {
        return new ArrayList<>(customSettings);
    }

    public void setCustomSettings(ForeignCollection<UserCustomRoutineSetting> customSettings) {
        this.customSettings = customSettings;
    }

    @Override
    public boolean equals(Object o) {
        // StringUtils.equals treats two null UIDs as equal, so unsaved instances without a UID
        // compare equal.
        return o instanceof UserCustomRoutine && StringUtils.equals(this.getUID(), ((UserCustomRoutine) o).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
