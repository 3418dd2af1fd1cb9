/*
 * Maps a cleanser between JSON (Gson keys) and an ORMLite table keyed by uid, holding just a
 * title, description and image URL. The static helpers read and write through the shared
 * DatabaseHelper and print SQLExceptions instead of throwing them, while equality and hashing use
 * only the uid.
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

@SuppressWarnings("unused")
public class VellaliaCleanser implements Serializable {

    /**
     * Primary key (id = true): createOrUpdate matches existing rows on it, and equals compares
     * only this field.
     */
    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true) private String UID;

    @SerializedName("title") @DatabaseField(columnName = "title") private String title;

    @SerializedName("description") @DatabaseField(columnName = "description") private String description;

    @SerializedName("image_url") @DatabaseField(columnName = "image_url") private String imageURL;

    /**
     * ORMLite needs a no-argument constructor to create objects when reading rows.
     */
    public VellaliaCleanser() {

    }

    public VellaliaCleanser(String UID, String title, String description, String imageURL) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
    }

    /**
     * Yields null when the query throws SQLException, because the exception is printed and
     * dropped.
     */
    public static VellaliaCleanser findByUID(String uid) {
        VellaliaCleanser result = null;
        try {
            result = DatabaseHelper.getInstance().getById(VellaliaCleanser.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike VellaliaBrushHead.getAll, this does no filtering or sorting. It returns an empty
     * list when the query fails.
     */
    public static List<VellaliaCleanser> getAll() {
        List<VellaliaCleanser> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(VellaliaCleanser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result == null) result = new ArrayList<>();
        return result;
    }

    /**
     * Inserts the item, or updates the row with the same uid; a failure is only printed, so the
     * caller cannot tell it happened.
     */
    public static void createOrUpdate(VellaliaCleanser vellaliaCleanser) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaCleanser);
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Uids decide equality, so two cleansers with null uids are equal and both hash to 0.
     */
    @Override
    public boolean equals(Object vellaliaCleanser) {
        return (vellaliaCleanser instanceof VellaliaCleanser && Objects.equals(getUID(), ((VellaliaCleanser) vellaliaCleanser).getUID()));
    }

    @Override
    public int hashCode() {
        return (getUID() != null ? getUID().hashCode() : 0);
    }
}
