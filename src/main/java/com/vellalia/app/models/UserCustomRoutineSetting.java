/*
 * Holds one entry of a custom routine's settings (number of beeps, duration and intensity) as a
 * row owned by a parent routine through the custom_routine_settings_uid foreign column. The
 * parent's eager foreign collection loads these rows. The parent's update writes duration and
 * intensity back into them by position and saves each through createOrUpdate here. The static
 * helpers wrap DatabaseHelper and print SQLExceptions rather than throwing.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCustomRoutineSetting implements Serializable {

    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    /**
     * Stored and set by the constructor, but left out of the parent's serialize output and not
     * changed by the parent's update.
     */
    @SerializedName("number_of_beeps")
    @DatabaseField(columnName = "number_of_beeps")
    private Integer numberOfBeeps;

    @SerializedName("duration")
    @DatabaseField(columnName = "duration")
    private Integer duration;

    @SerializedName("intensity")
    @DatabaseField(columnName = "intensity")
    private Integer intensity;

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
     * The field name userCustomRoutine must match the foreignFieldName declared on the parent's
     * collection; renaming it breaks loading of customSettings.
     */
    @DatabaseField(columnName = "custom_routine_settings_uid", foreign = true)
    private UserCustomRoutine userCustomRoutine;

    public static UserCustomRoutineSetting findByUID(String UID) {

        UserCustomRoutineSetting userCustomRoutineSetting = null;

        try {
            // Stays null when the query throws, so callers must check the result.
            userCustomRoutineSetting = DatabaseHelper.getInstance().getById(UserCustomRoutineSetting.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return userCustomRoutineSetting;
    }

    public static List<UserCustomRoutineSetting> getAll() {

        List<UserCustomRoutineSetting> userCustomRoutineSettings = null;

        try {
            userCustomRoutineSettings = DatabaseHelper.getInstance().getAll(UserCustomRoutineSetting.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A failed query's null becomes an empty list.
        if (userCustomRoutineSettings == null) {
            userCustomRoutineSettings = new ArrayList<>();
        }

        return userCustomRoutineSettings;
    }

    public static void createOrUpdate(UserCustomRoutineSetting userCustomRoutineSetting) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(userCustomRoutineSetting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void destroy(UserCustomRoutineSetting userCustomRoutineSetting) {

        try {
            // Deletes by UID only; the parent's in-memory collection copy is not changed.
            DatabaseHelper.getInstance().deleteById(UserCustomRoutineSetting.class, userCustomRoutineSetting.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserCustomRoutineSetting() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Leaves the parent unset. setUserCustomRoutine must be called before saving for the row to
     * appear in the parent's customSettings.
     */
    public UserCustomRoutineSetting(String UID, Integer numberOfBeeps, Integer duration, Integer intensity) {
        this.UID = UID;
        this.numberOfBeeps = numberOfBeeps;
        this.duration = duration;
        this.intensity = intensity;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public Integer getNumberOfBeeps() {
        return numberOfBeeps;
    }

    public void setNumberOfBeeps(Integer numberOfBeeps) {
        this.numberOfBeeps = numberOfBeeps;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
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

    public UserCustomRoutine getUserCustomRoutine() {
        // Reloads the parent by its stored UID instead of returning the foreign object, which
        // carries little more than the id.
        return UserCustomRoutine.findByUID(this.userCustomRoutine.getUID());
    }

    public void setUserCustomRoutine(UserCustomRoutine userCustomRoutine) {
        this.userCustomRoutine = userCustomRoutine;
    }

    @Override
    public boolean equals(Object o) {
        // Unlike the other models, a null UID here equals only the same instance, while hashCode
        // still gives 0. Two distinct settings without a UID therefore never compare equal.
        return this == o || (o instanceof UserCustomRoutineSetting && this.getUID() != null && this.getUID().equals(((UserCustomRoutineSetting) o).getUID()));
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
