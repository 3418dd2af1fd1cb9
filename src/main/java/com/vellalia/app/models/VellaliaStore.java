/*
 * Store record that Gson fills from JSON and ORMLite keeps in a table, keyed by UID. The static
 * helpers pass reads and writes to DatabaseHelper. On SQLException they print the stack trace and
 * return null, an empty list, or nothing. Equality and hash use only UID.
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

public class VellaliaStore implements Serializable {

    /**
     * Primary key; createOrUpdate uses it to choose between insert and update.
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("address")
    @DatabaseField(columnName = "address")
    private String address;

    /**
     * Returns null when the lookup throws.
     */
    public static VellaliaStore findByUID(String uid) {
        VellaliaStore vellaliaStore = null;
        try {
            vellaliaStore = DatabaseHelper.getInstance().getById(VellaliaStore.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaStore;
    }

    /**
     * Returns an empty list instead of null when the fetch throws.
     */
    public static List<VellaliaStore> getAll() {
        List<VellaliaStore> vellaliaStores = null;
        try {
            vellaliaStores = DatabaseHelper.getInstance().getAll(VellaliaStore.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaStores == null ? new ArrayList<>() : vellaliaStores;
    }

    /**
     * A failure is only printed, so the caller is not told that the save failed.
     */
    public static void createOrUpdate(VellaliaStore vellaliaStore) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaStore);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-arg constructor that ORMLite needs when it reads rows.
     */
    public VellaliaStore() {

    }

    public VellaliaStore(String UID, String title, String description, String address) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.address = address;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Changing UID changes equals and hashCode, so do not change it while the object is inside a
     * hash-based collection.
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Only UID is compared, so two stores with the same UID are equal even when their titles or
     * addresses differ.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof VellaliaStore && Objects.equals(getUID(), ((VellaliaStore) object).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }


}
