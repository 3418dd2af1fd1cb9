/*
 * Routine entity that Gson fills from JSON and ORMLite stores, with static helpers that wrap
 * DatabaseHelper and print any SQLException instead of throwing it. Steps come from the eager
 * settings collection. Brush heads come from join rows in routineBrushHeads, and each row is
 * resolved to its VellaliaBrushHead by a further lookup. Device and cleanser are stored as
 * serialized blobs inside the routine row. The category picks a list of intensity levels, and
 * limitLevelValue snaps a value to the nearest one; VellaliaRoutineSetting.getIntensity does this
 * on every read.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Equality and hash use only UID, so two instances with the same UID are equal, and so are two
 * with a null UID.
 */
public class VellaliaRoutine implements Serializable {

    /**
     * Primary key, which is also the JSON "uid".
     */
    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    /**
     * Column default is 1; getAll drops rows whose value is 0, so 0 means hidden.
     */
    @SerializedName("enabled")
    @DatabaseField(defaultValue = "1", columnName = "enabled")
    private Integer enabled;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("overview")
    @DatabaseField(columnName = "overview")
    private String overview;

    @SerializedName("video_url")
    @DatabaseField(columnName = "video_url")
    private String videoURL;

    @SerializedName("video_thumbnail_url")
    @DatabaseField(columnName = "video_thumbnail_url")
    private String videoThumbnailURL;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("day_period")
    @DatabaseField(columnName = "day_period")
    private String dayPeriod;

    @SerializedName("number_of_repetitions_on_day")
    @DatabaseField(columnName = "number_of_repetitions_on_day")
    private String numberOfRepetitionsOnDay;

    @SerializedName("recommended_for")
    @DatabaseField(columnName = "recommended_for")
    private String recommendedFor;

    @SerializedName("category")
    @DatabaseField(columnName = "category")
    private String category;

    /**
     * Sort key for getAll, ascending.
     */
    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    /**
     * Lookup key for findByLilyProfileRoutineType.
     */
    @SerializedName("lily_profile_routine_type")
    @DatabaseField(columnName = "lily_profile_routine_type")
    private Integer lilyProfileRoutineType;

    @SerializedName("iris_profile_routine_type")
    @DatabaseField(columnName = "iris_profile_routine_type")
    private Integer irisProfileRoutineType;

    /**
     * Stored as one serialized blob in this column, not as a foreign row. Changing the serialized
     * form of VellaliaDevice can stop stored rows from being read back.
     */
    @SerializedName("device")
    @DatabaseField(columnName = "device", dataType = DataType.SERIALIZABLE)
    private VellaliaDevice device;

    /**
     * Stored as a serialized blob, like device, so the same caution about its serialized form
     * applies.
     */
    @SerializedName("cleanser")
    @DatabaseField(columnName = "cleanser", dataType = DataType.SERIALIZABLE)
    private VellaliaCleanser cleanser;

    /**
     * Eager collections load together with the routine. "vellaliaRoutine" must match the foreign
     * field name in VellaliaRoutineSetting and VellaliaRoutineBrushHead.
     */
    @ForeignCollectionField(foreignFieldName = "vellaliaRoutine", eager = true)
    ForeignCollection<VellaliaRoutineSetting> settings;

    /**
     * Join rows to brush heads; getBrushHeads turns them into VellaliaBrushHead objects.
     */
    @ForeignCollectionField(foreignFieldName = "vellaliaRoutine", eager = true)
    ForeignCollection<VellaliaRoutineBrushHead> routineBrushHeads;

    /**
     * Returns null if the lookup throws SQLException; the exception is only printed.
     */
    public static VellaliaRoutine findByUID(String uid) {
        VellaliaRoutine vellaliaRoutine = null;
        try {
            vellaliaRoutine = DatabaseHelper.getInstance().getById(VellaliaRoutine.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaRoutine;
    }

    /**
     * The map key is the column name, not the Java field name, so it must match the columnName
     * above. Returns the first row the helper yields, or null when the query throws.
     */
    public static VellaliaRoutine findByLilyProfileRoutineType(Integer lilyProfileRoutineType) {
        VellaliaRoutine routine = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("lily_profile_routine_type", lilyProfileRoutineType);
            routine = DatabaseHelper.getInstance().queryFirst(VellaliaRoutine.class, params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return routine;
    }

    /**
     * Filters and sorts the fetched list in place and returns it. If the fetch throws, it returns
     * a new empty list, so callers never get null.
     */
    public static List<VellaliaRoutine> getAll() {
        List<VellaliaRoutine> vellaliaRoutines = null;
        try {
            vellaliaRoutines = DatabaseHelper.getInstance().getAll(VellaliaRoutine.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (vellaliaRoutines != null){
            // Removes disabled routines before sorting, so the result has only enabled ones.
            vellaliaRoutines.removeIf(routine -> routine.enabled == 0);
            vellaliaRoutines.sort(Comparator.comparing(VellaliaRoutine::getOrdination));
        }
        return vellaliaRoutines == null ? new ArrayList<>() : vellaliaRoutines;
    }

    /**
     * Inserts or updates by UID. A failure is printed and nothing is returned, so callers cannot
     * tell that the save failed.
     */
    public static void createOrUpdate(VellaliaRoutine vellaliaRoutine) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaRoutine);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-arg constructor that ORMLite needs when it builds rows read from the database.
     */
    public VellaliaRoutine() {
    }

    /**
     * Sets only scalar columns; device, cleanser and both collections stay null until set or
     * loaded.
     */
    public VellaliaRoutine(String UID, Integer enabled, String title, String description, String overview, String videoURL, String videoThumbnailURL, String imageURL, String dayPeriod, String numberOfRepetitionsOnDay, String recommendedFor, String category, Integer ordination, Integer lilyProfileRoutineType, Integer irisProfileRoutineType) {
        this.UID = UID;
        this.enabled = enabled;
        this.title = title;
        this.description = description;
        this.overview = overview;
        this.videoURL = videoURL;
        this.videoThumbnailURL = videoThumbnailURL;
        this.imageURL = imageURL;
        this.dayPeriod = dayPeriod;
        this.numberOfRepetitionsOnDay = numberOfRepetitionsOnDay;
        this.recommendedFor = recommendedFor;
        this.category = category;
        this.ordination = ordination;
        this.lilyProfileRoutineType = lilyProfileRoutineType;
        this.irisProfileRoutineType = irisProfileRoutineType;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Returns the raw Integer, not a boolean; getAll treats 0 as disabled.
     */
    public Integer isEnabled() { return enabled; }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOverview() {
        return overview;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getVideoThumbnailURL() {
        return videoThumbnailURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDayPeriod() {
        return dayPeriod;
    }

    public String getNumberOfRepetitionsOnDay() {
        return numberOfRepetitionsOnDay;
    }

    public String getRecommendedFor() {
        return recommendedFor;
    }

    public Integer getOrdination() { return ordination; }

    public Integer getLilyProfileRoutineType() { return lilyProfileRoutineType; }

    public Integer getIrisProfileRoutineType() { return irisProfileRoutineType; }

    public VellaliaDevice getDevice() {
        return device;
    }

    public VellaliaCleanser getCleanser() {
        return cleanser;
    }

    /**
     * Returns a copy, so changes to the list do not touch the foreign collection; returns an empty
     * list when the collection was never loaded.
     */
    public List<VellaliaRoutineSetting> getSettings() {
        return settings == null ? new ArrayList<>() : new ArrayList<>(settings);
    }

    /**
     * Each link costs one lookup through getVellaliaBrushHead, and links whose brush head resolves
     * to null are skipped. When sort is true, the list is sorted by the brush head's ordination,
     * ascending.
     */
    private List<VellaliaBrushHead> getBrushHeads(boolean sort) {
        if (routineBrushHeads == null)
            return new ArrayList<>();

        List<VellaliaRoutineBrushHead> routineBrushHeadList = new ArrayList<>(routineBrushHeads);
        List<VellaliaBrushHead> brushHeads = new ArrayList<VellaliaBrushHead>();
        for (VellaliaRoutineBrushHead routineBrushHead : routineBrushHeadList){
            VellaliaBrushHead brushHead = routineBrushHead.getVellaliaBrushHead();
            if (brushHead != null)
                brushHeads.add(brushHead);
        }
        if (sort){
            brushHeads.sort(new Comparator<VellaliaBrushHead>() {
                @Override
                public int compare(VellaliaBrushHead o1, VellaliaBrushHead o2) {
                    return o1.getOrdination().compareTo(o2.getOrdination());
                }
            });
        }
        return brushHeads;
    }

    /**
     * Sorted view, used for display and for the emptiness check in getBrushHead.
     */
    public List<VellaliaBrushHead> getBrushHeads() {
        return getBrushHeads(true);
    }

    /**
     * Looks the head up again by UID through VellaliaBrushHead.findByUID. Returns null when no
     * link resolves to a brush head.
     */
    public VellaliaBrushHead getBrushHead() {
        // Returns the first linked brush head in stored order, not the sorted one
        if (getBrushHeads().size() > 0)
            return VellaliaBrushHead.findByUID(getBrushHeads(false).get(0).getUID());
        return null;
    }

    public void setDevice(VellaliaDevice device) {
        this.device = device;
    }

    public void setCleanser(VellaliaCleanser cleanser) {
        this.cleanser = cleanser;
    }

    /**
     * The category is trimmed before matching, so " Eye Massage " still picks 12, 18, 27. Any
     * category not listed gets the four default levels. The returned lists have a fixed size, so
     * callers cannot add or remove entries.
     */
    public List<Integer> getLevelValues() {
        switch (category.trim()) {
            case "Firming":
            case "Firming Massage":
                return Arrays.asList(25, 28, 32);
            case "Eye Massage":
                return Arrays.asList(12, 18, 27);
            default:
                return Arrays.asList(25, 30, 35, 40);
        }
    }

    /**
     * Picks the level with the smallest absolute difference. With the default levels 25, 30, 35,
     * 40, an input of 33 gives differences 8, 3, 2, 7 and returns 35, and 100 returns 40. On a tie
     * the earlier level wins because the test is strict: in "Firming" (25, 28, 32), 30 is 2 away
     * from both 28 and 32 and returns 28. Every list has entries, so the result is always one of
     * the levels.
     */
    public int limitLevelValue(int value) {
        int minDifference = Integer.MAX_VALUE;
        int closestValue = value;

        for (Integer levelValue: getLevelValues()) {
            int diff = Math.abs(levelValue - value);

            if (diff < minDifference) {
                minDifference = diff;
                closestValue = levelValue;
            }
        }

        return closestValue;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof VellaliaRoutine && Objects.equals(getUID(), ((VellaliaRoutine) object).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }


}
