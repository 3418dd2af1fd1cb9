/*
 * Maps a mode, made of a uid with a title and description, between JSON (Gson keys) and an ORMLite
 * table keyed by uid. Static helpers go through the shared DatabaseHelper and print SQLExceptions
 * instead of throwing them, and equality and hashing use only the uid.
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

public class VellaliaMode implements Serializable {

    /**
     * Primary key; createOrUpdate matches rows on it.
     */
    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true) private String UID;
    @SerializedName("title") @DatabaseField(columnName = "title") private String title;
    @SerializedName("description") @DatabaseField(columnName = "description") private String description;

    public VellaliaMode() {

    }

    public VellaliaMode(String UID, String title, String description) {
        this.UID = UID;
        this.title = title;
        this.description = description;
    }

    /**
     * Returns null if the query throws SQLException.
     */
    public static VellaliaMode findByUID(String uid) {
        VellaliaMode result = null;
        try {
            result = DatabaseHelper.getInstance().getById(VellaliaMode.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns all stored modes in the helper's order, with no filtering; a failed query gives an
     * empty list.
     */
    public static List<VellaliaMode> getAll() {
        List<VellaliaMode> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(VellaliaMode.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result == null) result = new ArrayList<>();
        return result;
    }

    /**
     * Inserts the mode or updates the row with the same uid; errors are printed and not passed on.
     */
    public static void createOrUpdate(VellaliaMode vellaliaMode) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaMode);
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

    /**
     * Modes with equal uids are equal, including two with null uids, which also share hash 0.
     */
    @Override
    public boolean equals(Object vellaliaMode) {
        return (vellaliaMode instanceof VellaliaMode && Objects.equals(getUID(), ((VellaliaMode) vellaliaMode).getUID()));
    }

    @Override
    public int hashCode() {
        return (getUID() != null ? getUID().hashCode() : 0);
    }
}
