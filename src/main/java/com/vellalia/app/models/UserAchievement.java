/*
 * Maps one ORMLite row that links a user to an achievement, with the same sync and soft-delete
 * flags that User has. The static helpers wrap DatabaseHelper, print any SQLException, and return
 * null or an empty list in its place. The user and achievement fields are foreign references whose
 * ids are stored in columns. getUser and getAchievement use those ids to fetch full objects from
 * the database on every call, so they reflect the saved state and cost one query each. User
 * reaches these rows through its eager achievements collection, which is linked by the field named
 * user.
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
import java.util.Objects;

public class UserAchievement implements Serializable {
    @DatabaseField(id = true, columnName = "uid")
    @SerializedName("uid")
    private String UID;

    /**
     * Saved as the achievement_uid column. Without auto-refresh, a loaded reference has only its
     * id filled in, which is why getAchievement queries by that id.
     */
    @DatabaseField(foreign = true, columnName = "achievement_uid")
    private Achievement achievement;

    /**
     * This field must stay named user, because User's foreign collections refer to it by that
     * name.
     */
    @DatabaseField(foreign = true, columnName = "user_uid")
    private User user;

    @DatabaseField(columnName = "sync_uid")
    @SerializedName("syncUID")
    private String syncUID;

    @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    @SerializedName("marked_for_destruction")
    private Boolean markedForDestruction;

    @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    @SerializedName("is_synchronized")
    private Boolean isSynchronized;

    @DatabaseField(columnName = "created_at")
    @SerializedName("created_at")
    private Date createdAt;

    @DatabaseField(columnName = "updated_at")
    @SerializedName("updated_at")
    private Date updatedAt;

    // ======================================= INITIALIZERS =======================================

    public UserAchievement() {}

    /**
     * Leaves user null; call setUser before saving, otherwise user_uid is written as null and the
     * row will not appear in any user's achievements.
     */
    public UserAchievement(String UID, Achievement achievement) {
        this.UID = UID;
        this.achievement = achievement;
    }
    
    // ====================================== STATIC METHODS ======================================

    public static UserAchievement findByUID(String uid) {
        // Returns null when no row has this uid and when the query throws.
        UserAchievement achievement = null;
        try {
            achievement = DatabaseHelper.getInstance().getById(UserAchievement.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return achievement;
    }

    public static List<UserAchievement> getAll() {
        List<UserAchievement> achievements = null;
        try {
            achievements = DatabaseHelper.getInstance().getAll(UserAchievement.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Gives callers an empty list when the query failed.
        if(achievements == null) {
            achievements = new ArrayList<>();
        }
        return achievements;
    }

    public static void createOrUpdate(UserAchievement achievement){
        try {
            DatabaseHelper.getInstance().createOrUpdate(achievement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void destroy(UserAchievement achievement) {
        try {
            // Deletes by UID alone, and leaves the linked user and achievement rows untouched.
            DatabaseHelper.getInstance().deleteById(UserAchievement.class, achievement.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserAchievement refresh() {
        // Returns a fresh instance read from the database, or null if the row is gone.
        return findByUID(getUID());
    }

    // ====================================== GETTERS/SETTERS =====================================

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public User getUser() {
        // Reads the user again by its stored id, returning null if that row no longer exists.
        return User.findByUID(user.getUID());
    }

    public Achievement getAchievement() {
        // Reads the achievement again by its stored id, so User.findUserAchievementFor pays one
        // query for each row it compares.
        return Achievement.findByUID(achievement.getUID());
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

    public void setUser(User user) {
        this.user = user;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    // =================================== OVERRIDDEN METHODS =====================================

    @Override
    public boolean equals(Object obj) {
        // Equality and the hash below depend only on UID, matching User's convention.
        return obj instanceof UserAchievement && (Objects.equals(getUID(), ((UserAchievement) obj).getUID()));
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }

}
