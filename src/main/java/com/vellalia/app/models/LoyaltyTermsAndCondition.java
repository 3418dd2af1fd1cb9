package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A cached terms-and-conditions section, mapped by Gson and stored by ORMLite. Two sections are
 * equal when their UIDs match.
 */
public class LoyaltyTermsAndCondition implements Serializable {

    /**
     * Primary key: createOrUpdate overwrites a stored section with the same UID.
     */
    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("body")
    @DatabaseField(columnName = "body")
    private String body;

    /**
     * A nullable Integer, so a section whose JSON lacks "ordination" keeps null rather than 0.
     */
    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Retrieves a Terms and conditions for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static LoyaltyTermsAndCondition findByUID(String UID) {
        LoyaltyTermsAndCondition loyaltyTermsAndCondition = null;
        try {
            // Null when no row matches or the query throws. The SQLException is only printed.
            loyaltyTermsAndCondition = DatabaseHelper.getInstance().getById(LoyaltyTermsAndCondition.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return loyaltyTermsAndCondition;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<LoyaltyTermsAndCondition> getAll() {
        List<LoyaltyTermsAndCondition> loyaltyTermsAndConditions = null;
        try {
            loyaltyTermsAndConditions = DatabaseHelper.getInstance().getAll(LoyaltyTermsAndCondition.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Never null. A failed query cannot be told apart from an empty table here.
        return loyaltyTermsAndConditions != null ? loyaltyTermsAndConditions : new ArrayList<LoyaltyTermsAndCondition>();
    }

    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param loyaltyTermsAndCondition Item to create or update.
     */
    public static void createOrUpdate(LoyaltyTermsAndCondition loyaltyTermsAndCondition) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(loyaltyTermsAndCondition);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needed by ORMLite, which builds rows through a no-arg constructor.
     */
    public LoyaltyTermsAndCondition() {
    }

    public LoyaltyTermsAndCondition(String UID, String title, String body, Integer ordination) {
        this.UID = UID;
        this.title = title;
        this.body = body;
        this.ordination = ordination;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public void setOrdination(Integer ordination) {
        this.ordination = ordination;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LoyaltyTermsAndCondition && Objects.equals(getUID(), ((LoyaltyTermsAndCondition) other).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
