/*
 * Maps a device between JSON (Gson keys) and an ORMLite table keyed by uid. It owns a set of
 * VellaliaDeviceColor rows that point back to it through their device_uid column, and ORMLite
 * loads those colors eagerly with the device. getAvailable_colors hands the colors out as a fresh
 * list. The static helpers go through the shared DatabaseHelper and print SQLExceptions rather
 * than throwing, so lookups end in null or an empty list.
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

/**
 * Devices model class
 * Device > has DeviceColors[0...] (getAvailable_colors)
 */

@SuppressWarnings("unused")
public class VellaliaDevice implements Serializable {

    /**
     * Primary key, and the value each owned color stores in device_uid; equals uses it alone.
     */
    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true) private String UID;

    @SerializedName("title") @DatabaseField(columnName = "title") private String title;

    @SerializedName("description") @DatabaseField(columnName = "description") private String description;

    @SerializedName("image_url") @DatabaseField(columnName = "image_url") private String imageURL;

    /**
     * Eagerly loads every VellaliaDeviceColor whose device_uid holds this device's uid.
     * foreignFieldName must match the field name in VellaliaDeviceColor.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "device")
    ForeignCollection<VellaliaDeviceColor> availableColors;

    public VellaliaDevice() {

    }

    public VellaliaDevice(String UID, String title, String description, String imageURL) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
    }

    /**
     * Returns null if the query throws SQLException.
     */
    public static VellaliaDevice findByUID(String uid) {
        VellaliaDevice result = null;
        try {
            result = DatabaseHelper.getInstance().getById(VellaliaDevice.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every stored device unfiltered, in the order the helper gives; a failed query gives
     * an empty list.
     */
    public static List<VellaliaDevice> getAll() {
        List<VellaliaDevice> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(VellaliaDevice.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result == null) result = new ArrayList<>();
        return result;
    }

    /**
     * Saves the device row keyed by uid; a failure is only printed.
     */
    public static void createOrUpdate(VellaliaDevice item) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(item);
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

    public List<VellaliaDeviceColor> getAvailable_colors() {
        // Null until ORMLite attaches the collection, as for a device built with a constructor,
        // which then has no colors.
        if (availableColors == null) return new ArrayList<>();
        // Copies into a new list, so changes to the returned list do not touch the foreign
        // collection.
        return new ArrayList<>(availableColors);
    }

    @Override
    public boolean equals(Object device) {
        return (device instanceof VellaliaDevice && Objects.equals(getUID(), ((VellaliaDevice) device).getUID()));
    }

    @Override
    public int hashCode() {
        return (getUID() != null ? getUID().hashCode() : 0);
    }
}
