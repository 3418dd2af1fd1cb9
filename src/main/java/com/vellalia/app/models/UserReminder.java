/*
 * Holds one user's scheduled alarm reminder. It is persisted as a row through the
 * ORMLite-annotated fields and exchanged as JSON through the Gson SerializedName keys. The static
 * helpers route lookup, upsert and delete through the shared DatabaseHelper instance, printing and
 * swallowing any SQLException. Each new instance draws a random positive notification ID at
 * construction, which a value loaded from the database or from JSON then replaces. equals and
 * hashCode both depend on the UID alone, so they stay consistent for hashed collections.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

public class UserReminder implements Serializable{

    /**
     * Primary key of the table and the only input to equals and hashCode. Changing it after the
     * object is put into a HashSet or HashMap strands it under the old hash.
     */
    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true)
    private String UID;

    /**
     * Initialized on every construction, including the no-arg one that ORMLite and Gson use. When
     * the row or JSON carries notification_id, that value overwrites this random one, so only
     * unsaved reminders keep a freshly drawn ID.
     */
    @SerializedName("notification_id") @DatabaseField(columnName = "notification_id")
    private Integer notificationID = createID();

    /**
     * The foreign column stores only the user's key in user_uid. With no SerializedName, Gson maps
     * this field under its own name, user.
     */
    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;

    @SerializedName("alarm_name") @DatabaseField(columnName = "alarm_name")
    private String alarmName;

    @SerializedName("alarm_time") @DatabaseField(columnName = "alarm_time")
    private Date alarmTime;

    @SerializedName("can_snooze") @DatabaseField(columnName = "can_snooze")
    private Boolean canSnooze;

    /**
     * The false default belongs to the column definition. A newly constructed reminder still holds
     * null in these day flags until they are set or loaded, so callers that unbox them must expect
     * null.
     */
    @SerializedName("sunday_enabled") @DatabaseField(columnName = "sunday_enabled", defaultValue = "false")
    private Boolean sundayEnabled;

    @SerializedName("monday_enabled") @DatabaseField(columnName = "monday_enabled", defaultValue = "false")
    private Boolean mondayEnabled;

    @SerializedName("tuesday_enabled") @DatabaseField(columnName = "tuesday_enabled", defaultValue = "false")
    private Boolean tuesdayEnabled;

    @SerializedName("wednesday_enabled") @DatabaseField(columnName = "wednesday_enabled", defaultValue = "false")
    private Boolean wednesdayEnabled;

    @SerializedName("thursday_enabled") @DatabaseField(columnName = "thursday_enabled", defaultValue = "false")
    private Boolean thursdayEnabled;

    @SerializedName("friday_enabled") @DatabaseField(columnName = "friday_enabled", defaultValue = "false")
    private Boolean fridayEnabled;

    @SerializedName("saturday_enabled") @DatabaseField(columnName = "saturday_enabled", defaultValue = "false")
    private Boolean saturdayEnabled;

    @SerializedName("every_day_range") @DatabaseField(columnName = "every_day_range")
    private Integer everyDayRange;

    @SerializedName("every_day_range_enabled") @DatabaseField(columnName = "every_day_range_enabled", defaultValue = "false")
    private Boolean everyDayRangeEnabled;

    @SerializedName("specific_days_enabled") @DatabaseField(columnName = "specific_days_enabled", defaultValue = "false")
    private Boolean specificDaysEnabled;

    @SerializedName("syncUID") @DatabaseField(columnName = "sync_uid")
    private String syncUID;

    @SerializedName("marked_for_destruction") @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    private Boolean markedForDestruction;

    @SerializedName("is_synchronized") @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    private Boolean isSynchronized;

    @SerializedName("created_at") @DatabaseField(columnName = "created_at")
    private Date createdAt;

    @SerializedName("updated_at") @DatabaseField(columnName = "updated_at")
    private Date updatedAt;

    // Functions

    public static UserReminder findByUID(String UID){
        // Stays null when the lookup throws, so a database error reaches the caller only as a null
        // result.
        UserReminder reminder = null;
        try {
            reminder = DatabaseHelper.getInstance().getById(UserReminder.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return reminder;
    }

    public static void createOrUpdate(UserReminder mUserReminder) {
        try {
            // Errors are only printed; the caller gets no signal that the save failed.
            DatabaseHelper.getInstance().createOrUpdate(mUserReminder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void destroy(UserReminder mUserReminder) {

        try {
            // Deletes by key rather than by object, so only the argument's UID matters. A null
            // argument throws NullPointerException out of this method, because only SQLException
            // is caught.
            DatabaseHelper.getInstance().deleteById(UserReminder.class, mUserReminder.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserReminder() {

    }

    /**
     * Returns a value in 1..2147483646. nextInt(Integer.MAX_VALUE - 1) yields 0..2147483645, and
     * adding 1 shifts that up, so the ID is never zero or negative and the addition cannot
     * overflow. Two reminders can still draw the same number.
     */
    private int createID() {
        Random notification_id = new Random();
        return notification_id.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    public Integer getNotificationID() {
        return notificationID;
    }

    // Getters - Setters
    public String getUID() { return UID; }

    public void setUID(String UID) { this.UID = UID; }

    /**
     * Used to restore a known ID; otherwise the random one drawn at construction stands.
     */
    public void setNotificationID(Integer notificationID) {
        this.notificationID = notificationID;
    }

    public User getUser() { return user; }

    public void setUser(User user) { this.user = user; }

    public String getAlarmName() { return alarmName; }

    public void setAlarmName(String alarmName) { this.alarmName = alarmName; }

    public Date getAlarmTime() { return alarmTime; }

    public void setAlarmTime(Date alarmTime) { this.alarmTime = alarmTime; }

    public Boolean getCanSnooze() { return canSnooze; }

    public void setCanSnooze(Boolean canSnooze) { this.canSnooze = canSnooze; }

    public Boolean getSundayEnabled() { return sundayEnabled; }

    public void setSundayEnabled(Boolean sundayEnabled) { this.sundayEnabled = sundayEnabled; }

    public Boolean getMondayEnabled() { return mondayEnabled; }

    public void setMondayEnabled(Boolean mondayEnabled) { this.mondayEnabled = mondayEnabled; }

    public Boolean getTuesdayEnabled() { return tuesdayEnabled; }

    public void setTuesdayEnabled(Boolean tuesdayEnabled) { this.tuesdayEnabled = tuesdayEnabled; }

    public Boolean getWednesdayEnabled() { return wednesdayEnabled; }

    public void setWednesdayEnabled(Boolean wednesdayEnabled) { this.wednesdayEnabled = wednesdayEnabled; }

    public Boolean getThursdayEnabled() { return thursdayEnabled; }

    public void setThursdayEnabled(Boolean thursdayEnabled) { this.thursdayEnabled = thursdayEnabled; }

    public Boolean getFridayEnabled() { return fridayEnabled; }

    public void setFridayEnabled(Boolean fridayEnabled) { this.fridayEnabled = fridayEnabled; }

    public Boolean getSaturdayEnabled() { return saturdayEnabled; }

    public void setSaturdayEnabled(Boolean saturdayEnabled) { this.saturdayEnabled = saturdayEnabled; }

    public Integer getEveryDayRange() { return everyDayRange; }

    public void setEveryDayRange(Integer everyDayRange) { this.everyDayRange = everyDayRange; }

    public Boolean getEveryDayRangeEnabled() { return everyDayRangeEnabled; }

    public void setEveryDayRangeEnabled(Boolean everyDayRangeEnabled) { this.everyDayRangeEnabled = everyDayRangeEnabled; }

    public Boolean getSpecificDaysEnabled() { return specificDaysEnabled; }

    public void setSpecificDaysEnabled(Boolean specificDaysEnabled) { this.specificDaysEnabled = specificDaysEnabled; }

    public String getSyncUID() { return syncUID; }

    public void setSyncUID(String syncUID) { this.syncUID = syncUID; }

    public Boolean getMarkedForDestruction() { return markedForDestruction; }

    public void setMarkedForDestruction(Boolean markedForDestruction) { this.markedForDestruction = markedForDestruction; }

    /**
     * The accessor pair drops the "is" prefix, while the column and the JSON key remain
     * is_synchronized.
     */
    public Boolean getSynchronized() { return isSynchronized; }

    public void setSynchronized(Boolean isSynchronized) { this.isSynchronized = isSynchronized; }

    public Date getCreatedAt() { return createdAt; }

    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public Date getUpdatedAt() { return updatedAt; }

    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }

    @Override
    public boolean equals(Object obj) {

        // Compares only UIDs through Objects.equals, so two reminders whose UIDs are both null
        // count as equal. hashCode gives both of them 0, which keeps the contract.
        return obj instanceof UserReminder && Objects.equals(getUID(), ((UserReminder) obj).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
