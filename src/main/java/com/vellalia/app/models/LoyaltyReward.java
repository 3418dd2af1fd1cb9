/*
 * Maps one database row, which Gson can also fill from JSON, to a set of text fields, Integer
 * flags and a link to an Achievement, keyed by a string UID. The static helpers go through the
 * DatabaseHelper singleton and print any SQLException instead of throwing it. On that failure
 * findByUID gives null, getAll gives an empty list and createOrUpdate simply returns. Equality and
 * hashing use only the UID.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoyaltyReward implements Serializable {
    /**
     * Primary key: createOrUpdate decides between insert and update by this value, and
     * equals/hashCode compare only this field.
     */
    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("overview")
    @DatabaseField(columnName = "overview")
    private String overview;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("button_label")
    @DatabaseField(columnName = "button_label")
    private String buttonLabel;

    @SerializedName("button_callback")
    @DatabaseField(columnName = "button_callback")
    private String buttonCallback;

    @SerializedName("reward_type")
    @DatabaseField(columnName = "reward_type")
    private String rewardType;

    @SerializedName("tier_level")
    @DatabaseField(columnName = "tier_level")
    private String tierLevel;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * The flags are Integer columns, not booleans; enabled and button_enabled default to 1 in the
     * column definition.
     */
    @SerializedName("enabled")
    @DatabaseField(columnName = "enabled", defaultValue = "1")
    private Integer enabled;

    @SerializedName("button_enabled")
    @DatabaseField(columnName = "button_enabled", defaultValue = "1")
    private Integer buttonEnabled;

    /**
     * The column default here is -1, unlike the 0/1 defaults of the flag columns.
     */
    @SerializedName("offer_duration")
    @DatabaseField(columnName = "offer_duration", defaultValue = "-1")
    private Integer offerDuration;

    /**
     * This and the other is_* flags default to 0 in the column definition.
     */
    @SerializedName("is_top_100_member_reward")
    @DatabaseField(columnName = "is_top_100_member_reward", defaultValue = "0")
    private Integer isTop100MemberReward;

    @SerializedName("is_one_time_redeemable")
    @DatabaseField(columnName = "is_one_time_redeemable", defaultValue = "0")
    private Integer isOneTimeRedeemable;

    @SerializedName("is_achivement_reward")
    @DatabaseField(columnName = "is_achivement_reward", defaultValue = "0")
    private Integer isAchivementReward;

    @SerializedName("is_non_loyalty_member_reward")
    @DatabaseField(columnName = "is_non_loyalty_member_reward", defaultValue = "0")
    private Integer isNonLoyaltyMemberReward;

    @SerializedName("is_primere_member_reward")
    @DatabaseField(columnName = "is_primere_member_reward", defaultValue = "0")
    private Integer isPrimereMemberReward;

    @SerializedName("is_elite_member_reward")
    @DatabaseField(columnName = "is_elite_member_reward", defaultValue = "0")
    private Integer isEliteMemberReward;

    /**
     * With foreign = true, ORMLite stores only the Achievement's id in achievement_uid. With no
     * SerializedName, Gson reads this field under the JSON key "achievement".
     */
    @DatabaseField(columnName = "achievement_uid", foreign = true)
    private Achievement achievement;

    /**
     * Retrieves a reward for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static LoyaltyReward findByUID(String UID) {
        LoyaltyReward reward = null;
        try {
            // Both a missing row and an SQLException end with reward still null, so callers get
            // null in either case.
            reward = DatabaseHelper.getInstance().getById(LoyaltyReward.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return reward;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<LoyaltyReward> getAll() {
        List<LoyaltyReward> rewards = null;
        try {
            rewards = DatabaseHelper.getInstance().getAll(LoyaltyReward.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // rewards stays null only if getAll threw, so an error and an empty table both give an
        // empty list.
        return rewards != null ? rewards : new ArrayList<LoyaltyReward>();
    }

    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param reward Item to create or update.
     */
    public static void createOrUpdate(LoyaltyReward reward) {
        try {
            // Exceptions are printed, not rethrown, so the caller cannot tell whether the write
            // succeeded.
            DatabaseHelper.getInstance().createOrUpdate(reward);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOverview() {
        return overview;
    }

    public String getImageURL() {
        return imageURL;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals treats two null UIDs as equal, so two rewards that both lack a UID
        // compare equal.
        return other instanceof LoyaltyReward && Objects.equals(getUID(), ((LoyaltyReward) other).getUID());
    }

    @Override
    public int hashCode() {
        // A null UID hashes to 0, which agrees with equals treating two null UIDs as equal.
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
