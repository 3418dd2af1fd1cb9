/*
 * One step of a routine, persisted with ORMLite and filled by Gson, with getters and setters for
 * each column. The getIntensity getter does more than return a field: it passes the stored
 * intensity through the owning routine's limitLevelValue, so the routine's category decides what
 * callers see. The use region is kept as a serialized blob in the setting row. The static helpers
 * print SQLException and return null, an empty list, or nothing. Equality and hash use only UID.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One step of a routine. Settings are loaded eagerly into VellaliaRoutine.settings through the
 * vellaliaRoutine foreign field.
 */
public class VellaliaRoutineSetting implements Serializable {

    /**
     * Primary key, which is also the JSON "uid".
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    @SerializedName("number_of_beeps")
    @DatabaseField(columnName = "number_of_beeps")
    private Integer numberOfBeeps;

    @SerializedName("frequency")
    @DatabaseField(columnName = "frequency")
    private Integer frequency;

    /**
     * The JSON key "battery" maps to a field with a different name.
     */
    @SerializedName("battery")
    @DatabaseField(columnName = "battery")
    private Integer batteryFactor;

    @SerializedName("duration")
    @DatabaseField(columnName = "duration")
    private Integer duration;

    @SerializedName("intensity")
    @DatabaseField(columnName = "intensity")
    private Integer intensity;

    /**
     * The column name ends in "_uid", but it holds the whole serialized VellaliaUseRegion, not a
     * key. It has no SerializedName, so Gson uses the field name "useRegion". Changing
     * VellaliaUseRegion's serialized form can stop stored rows from being read back.
     */
    @DatabaseField(columnName = "use_region_uid", dataType = DataType.SERIALIZABLE)
    private VellaliaUseRegion useRegion;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    /**
     * Step order value; nothing in this class sorts by it.
     */
    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Must keep this field name, because VellaliaRoutine's foreignFieldName refers to it.
     */
    @DatabaseField(foreign = true, columnName = "vellalia_routine_uid")
    private VellaliaRoutine vellaliaRoutine;

    /**
     * Returns null when the lookup throws.
     */
    public static VellaliaRoutineSetting findByUID(String uid) {
        VellaliaRoutineSetting vellaliaRoutineSetting = null;
        try {
            vellaliaRoutineSetting = DatabaseHelper.getInstance().getById(VellaliaRoutineSetting.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaRoutineSetting;
    }

    /**
     * Returns every setting across all routines, or an empty list when the fetch throws.
     */
    public static List<VellaliaRoutineSetting> getAll() {
        List<VellaliaRoutineSetting> vellaliaRoutineSettings = null;
        try {
            vellaliaRoutineSettings = DatabaseHelper.getInstance().getAll(VellaliaRoutineSetting.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaRoutineSettings == null ? new ArrayList<>() : vellaliaRoutineSettings;
    }

    /**
     * Inserts or updates by UID; a failure is only printed.
     */
    public static void createOrUpdate(VellaliaRoutineSetting vellaliaRoutineSetting) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaRoutineSetting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-arg constructor that ORMLite needs when it reads rows.
     */
    public VellaliaRoutineSetting() {

    }

    /**
     * The vellaliaRoutine argument must be set for getIntensity to work.
     */
    public VellaliaRoutineSetting(String UID, Integer numberOfBeeps, Integer frequency, Integer batteryFactor, Integer duration, Integer intensity, VellaliaUseRegion useRegion, String imageURL, Integer ordination, VellaliaRoutine vellaliaRoutine) {
        this.UID = UID;
        this.numberOfBeeps = numberOfBeeps;
        this.frequency = frequency;
        this.batteryFactor = batteryFactor;
        this.duration = duration;
        this.intensity = intensity;
        this.useRegion = useRegion;
        this.imageURL = imageURL;
        this.ordination = ordination;
        this.vellaliaRoutine = vellaliaRoutine;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public Integer getNumberOfBeeps() {
        return numberOfBeeps;
    }

    public void setNumberOfBeeps(Integer numberOfBeeps) {
        this.numberOfBeeps = numberOfBeeps;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Integer getBatteryFactor() {
        return batteryFactor;
    }

    public void setBatteryFactor(Integer batteryFactor) {
        this.batteryFactor = batteryFactor;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored value snapped to the owning routine's levels, not the raw value. With the
     * default levels, a stored 33 reads back as 35. Needs vellaliaRoutine to be set.
     */
    public Integer getIntensity() {
        // For a routine in the "Eye Massage" category, a stored 20 is 8, 2 and 7 away from 12, 18
        // and 27, so it reads back as 18.
        return vellaliaRoutine.limitLevelValue(intensity);
    }

    /**
     * Stores the raw value without snapping; snapping happens only on read, so what is saved can
     * differ from what getIntensity returns.
     */
    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public VellaliaUseRegion getUseRegion() {
        return useRegion;
    }

    public void setUseRegion(VellaliaUseRegion useRegion) {
        this.useRegion = useRegion;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Integer getOrdination() {
        return ordination;
    }

    public void setOrdination(Integer ordination) {
        this.ordination = ordination;
    }

    public VellaliaRoutine getVellaliaRoutine() {
        return vellaliaRoutine;
    }

    /**
     * Changing the routine here also changes which level list getIntensity snaps to.
     */
    public void setVellaliaRoutine(VellaliaRoutine vellaliaRoutine) {
        this.vellaliaRoutine = vellaliaRoutine;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof VellaliaRoutineSetting && Objects.equals(getUID(), ((VellaliaRoutineSetting) object).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }


}
