/*
 * Region of use that Gson fills from JSON and ORMLite keeps in its own table, keyed by UID.
 * VellaliaRoutineSetting embeds a serialized copy of it in its own row, so changing the fields
 * here changes the blob stored there. The static helpers pass reads and writes to DatabaseHelper
 * and print SQLException instead of throwing it. Equality and hash use only UID.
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

public class VellaliaUseRegion implements Serializable {

    /**
     * Primary key, which is also the JSON "uid".
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    /**
     * Order value; nothing in this class sorts by it.
     */
    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    @SerializedName("lily_profile_cleanse_area_type")
    @DatabaseField(columnName = "lily_profile_cleanse_area_type")
    private Integer lilyProfileCleanseAreaType;

    @SerializedName("iris_profile_cleanse_area_type")
    @DatabaseField(columnName = "iris_profile_cleanse_area_type")
    private Integer irisProfileCleanseAreaType;

    /**
     * Returns null when the lookup throws.
     */
    public static VellaliaUseRegion findByUID(String uid) {
        VellaliaUseRegion vellaliaUseRegion = null;
        try {
            vellaliaUseRegion = DatabaseHelper.getInstance().getById(VellaliaUseRegion.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaUseRegion;
    }

    /**
     * Returns the rows in the order the helper gives; there is no filter or sort here. Returns an
     * empty list when the fetch throws.
     */
    public static List<VellaliaUseRegion> getAll() {
        List<VellaliaUseRegion> vellaliaUseRegions = null;
        try {
            vellaliaUseRegions = DatabaseHelper.getInstance().getAll(VellaliaUseRegion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaUseRegions == null ? new ArrayList<>() : vellaliaUseRegions;
    }

    /**
     * Inserts or updates by UID; a failure is only printed.
     */
    public static void createOrUpdate(VellaliaUseRegion vellaliaUseRegion) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaUseRegion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-arg constructor that ORMLite needs when it reads rows.
     */
    public VellaliaUseRegion() {

    }

    public VellaliaUseRegion(String UID, String title, String imageURL, Integer ordination, Integer lilyProfileCleanseAreaType, Integer irisProfileCleanseAreaType) {
        this.UID = UID;
        this.title = title;
        this.imageURL = imageURL;
        this.ordination = ordination;
        this.lilyProfileCleanseAreaType = lilyProfileCleanseAreaType;
        this.irisProfileCleanseAreaType = irisProfileCleanseAreaType;
    }

    public String getUID() {
        return UID;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Integer getOrdination() { return ordination; }

    public Integer getLilyProfileCleanseAreaType() { return lilyProfileCleanseAreaType; }

    public Integer getIrisProfileCleanseAreaType() { return irisProfileCleanseAreaType; }

    /**
     * Only UID is compared, so a copy embedded in a setting equals the table row with the same UID
     * even if the other fields differ.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof VellaliaUseRegion && Objects.equals(getUID(), ((VellaliaUseRegion) object).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }


}
