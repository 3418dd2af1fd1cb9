/*
 * Maps one color option of a device between JSON (Gson keys) and an ORMLite table keyed by uid.
 * Each row links to its VellaliaDevice through the device_uid foreign column, which is how the
 * device's availableColors collection finds it. Static helpers read and write through the shared
 * DatabaseHelper and swallow SQLExceptions, and equality uses only the uid.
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

/**
 * DeviceColor model class
 * DeviceColor > belongs to > Device
 */

@SuppressWarnings("unused")
public class VellaliaDeviceColor implements Serializable {

    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true) private String UID;

    @SerializedName("title") @DatabaseField(columnName = "title") private String title;

    @SerializedName("pantone_number") @DatabaseField(columnName = "pantone_number") private String pantone_number;

    /**
     * Holds the owning device as its uid in column device_uid. This is the column that
     * VellaliaDevice's availableColors collection reads back.
     */
    @DatabaseField(columnName = "device_uid", foreign = true) private VellaliaDevice device;

    public VellaliaDeviceColor() {

    }

    /**
     * Leaves device null, so a color created this way is tied to no device when saved.
     */
    public VellaliaDeviceColor(String UID, String title, String pantone_number) {
        this.UID = UID;
        this.title = title;
        this.pantone_number = pantone_number;
    }

    /**
     * Returns null when the query throws SQLException.
     */
    public static VellaliaDeviceColor findByUID(String uid) {
        VellaliaDeviceColor result = null;
        try {
            result = DatabaseHelper.getInstance().getById(VellaliaDeviceColor.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the colors of all devices mixed together and unfiltered;
     * VellaliaDevice.getAvailable_colors gives the colors of a single device.
     */
    public static List<VellaliaDeviceColor> getAll() {
        List<VellaliaDeviceColor> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(VellaliaDeviceColor.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result == null) result = new ArrayList<>();
        return result;
    }

    /**
     * Inserts the color or updates it by uid, writing device_uid from the device field; failures
     * are only printed.
     */
    public static void createOrUpdate(VellaliaDeviceColor item) {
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

    public String getPantone_number() {
        return pantone_number;
    }

    public void setPantone_number(String pantone_number) {
        this.pantone_number = pantone_number;
    }

    /**
     * Equal when uids match, including two null uids; hashCode returns 0 for a null uid so that it
     * agrees with equals.
     */
    @Override
    public boolean equals(Object deviceColor) {
        return (deviceColor instanceof VellaliaDeviceColor && Objects.equals(getUID(), ((VellaliaDeviceColor) deviceColor).getUID()));
    }

    @Override
    public int hashCode() {
        return (getUID() != null ? getUID().hashCode() : 0);
    }
}
