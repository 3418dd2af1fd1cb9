/*
 * Model for an achievement that Gson fills from the JSON keys named by @SerializedName and ORMLite
 * stores in columns keyed by uid. Its static helpers go through the DatabaseHelper singleton and
 * print, then swallow, any SQLException. A failure therefore shows up only as a null lookup, an
 * empty list or an unsaved row. Each achievement points to a User through the user_uid column and
 * eagerly loads the LoyaltyReward rows that point back to it, while equality and hashing use the
 * UID alone.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Achievement implements Serializable {

    /**
     * Getters and Setters
     */
    public String getUID() {
        return UID;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Integer getUnlockValueNeeded() {
        return unlockValueNeeded;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public String getUnlockParam() {
        return unlockParam;
    }

    public Integer getOrdination() {
        return ordination;
    }

    /**
     * Primary key of the table and the value findByUID looks up.
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    @SerializedName("category")
    @DatabaseField(columnName = "category")
    private String category;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("unlock_value_needed")
    @DatabaseField(columnName = "unlock_value_needed")
    private Integer unlockValueNeeded;

    @SerializedName("unlock_type")
    @DatabaseField(columnName = "unlock_type")
    private String unlockType;

    @SerializedName("unlock_param")
    @DatabaseField(columnName = "unlock_param")
    private String unlockParam;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Only the user's id is stored in user_uid; a loaded Achievement gets a User object holding
     * just that id unless it is refreshed.
     */
    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;

    /**
     * Read together with the Achievement because eager is true; foreignFieldName names the field
     * in LoyaltyReward that refers back here.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "achievement")
    ForeignCollection<LoyaltyReward> loyaltyRewards;

    /**
     * Finds the Achievement with the given UID, null if not found
     *
     * @param UID the UID of the Achievement
     * @return the Achievement
     */
    public static Achievement findByUID(String UID) {
        // Stays null both when no row has this UID and when the query throws.
        Achievement achievementPreference = null;

        try {
            achievementPreference = DatabaseHelper.getInstance().getById(Achievement.class, UID);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return achievementPreference;
    }

    /**
     * Returns all Achievements
     *
     * @return All Achievements
     */
    public static List<Achievement> getAll() {
        List<Achievement> achievements = null;

        try {
            achievements = DatabaseHelper.getInstance().getAll(Achievement.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // A failed query leaves null here; the empty list lets callers iterate without a null
        // check.
        if(achievements == null)
            achievements = new ArrayList<>();

        return achievements;
    }

    /**
     * Creates or Updates the Achievement in the database
     * @param activity The Achievement
     */
    public static void createOrUpdate(Achievement activity) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(activity);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /* Required Empty Constructor */
    public Achievement(){}

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the UID only, so two achievements with null UIDs are equal, and differing
        // titles or unlock values do not matter.
        return obj instanceof Achievement && Objects.equals(getUID(), ((Achievement) obj).getUID());
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null UID, consistent with equals treating null UIDs as equal.
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
