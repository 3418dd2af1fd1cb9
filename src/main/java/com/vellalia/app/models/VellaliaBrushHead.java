/*
 * Maps a brush head between JSON (Gson keys) and an ORMLite table keyed by uid, with static
 * helpers that go through the shared DatabaseHelper instance. getAll keeps only enabled heads and
 * orders them by ordination. getRoutines reads the eagerly loaded VellaliaRoutineBrushHead link
 * rows and returns their routines sorted by the routines' own ordination. Database errors are
 * printed and swallowed, so callers get null or an empty list instead of an exception, and
 * equality and hashing depend on the uid alone.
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
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public class VellaliaBrushHead implements Serializable {

    /**
     * Primary key of the table (id = true); createOrUpdate and findByUID match rows on it, and
     * equals and hashCode use nothing else.
     */
    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true) private String UID;

    /**
     * Stored as an integer flag, not a boolean: getAll drops rows holding 0, and the schema
     * declares 1 as the column default.
     */
    @SerializedName("enabled")
    @DatabaseField(columnName = "enabled", defaultValue = "1")
    private Integer enabled;

    @SerializedName("title") @DatabaseField(columnName = "title") private String title;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("ordination")
    @DatabaseField(columnName = "ordination")
    private Integer ordination;

    @SerializedName("lily_profile_brush_head_type")
    @DatabaseField(columnName = "lily_profile_brush_head_type")
    private Integer lilyProfileBrushHeadType;

    @SerializedName("iris_profile_brush_head_type")
    @DatabaseField(columnName = "iris_profile_brush_head_type")
    private Integer irisProfileBrushHeadType;

    /**
     * Eager, so the link rows load along with the brush head. foreignFieldName must match the
     * field name in VellaliaRoutineBrushHead.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "vellaliaBrushHead")
    ForeignCollection<VellaliaRoutineBrushHead> brushHeadRoutines;

    public VellaliaBrushHead() { }

    /**
     * Returns null if the query throws SQLException, since the exception is only printed.
     */
    public static VellaliaBrushHead findByUID(String uid) {
        VellaliaBrushHead result = null;
        try {
            result = DatabaseHelper.getInstance().getById(VellaliaBrushHead.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<VellaliaBrushHead> getAll() {
        List<VellaliaBrushHead> result = null;
        try {
            result = DatabaseHelper.getInstance().getAll(VellaliaBrushHead.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (result != null) {
            // Disabled heads are removed in place, so enabled values [1, 0, 1] leave two entries.
            result.removeIf(vellaliaBrushHead -> vellaliaBrushHead.enabled == 0);
            // Sorts ascending by ordination in Integer's natural order, so ordinations 3, 1, 2
            // come back as 1, 2, 3.
            result.sort(Comparator.comparing(VellaliaBrushHead::getOrdination));
        }
        // A failed query therefore gives an empty list, never null.
        if (result == null) result = new ArrayList<>();
        return result;
    }

    /**
     * Inserts the item or updates the row with the same uid; a failure is printed and not reported
     * to the caller.
     */
    public static void createOrUpdate(VellaliaBrushHead item) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getUID() { return UID; }

    public void setUID(String UID) { this.UID = UID; }

    public Integer isEnabled() { return enabled; }

    public void setEnabled(Integer enabled) { this.enabled = enabled; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getImageURL() { return imageURL; }

    public void setImageURL(String imageURL) { this.imageURL = imageURL; }

    public Integer getOrdination() { return ordination; }

    public void setOrdination(Integer ordination) { this.ordination = ordination; }

    public Integer getLilyProfileBrushHeadType() { return lilyProfileBrushHeadType; }

    public void setLilyProfileBrushHeadType(Integer lilyProfileBrushHeadType) { this.lilyProfileBrushHeadType = lilyProfileBrushHeadType; }

    public Integer getIrisProfileBrushHeadType() { return irisProfileBrushHeadType; }

    public void setIrisProfileBrushHeadType(Integer irisProfileBrushHeadType) { this.irisProfileBrushHeadType = irisProfileBrushHeadType; }

    @SuppressWarnings("ConstantConditions")
    public List<VellaliaRoutine> getRoutines() {
        // The collection stays null until ORMLite fills it, as on an object made with the no-arg
        // constructor, and that case yields an empty list.
        if (brushHeadRoutines == null) return new ArrayList<>();
        // Copies the link rows into a plain list so the loop below works on a snapshot rather than
        // the live collection.
        List<VellaliaRoutineBrushHead> brushHeadRoutineList = new ArrayList<>(brushHeadRoutines);

        List<VellaliaRoutine> routines = new ArrayList<>();
        for (VellaliaRoutineBrushHead routineBrushHead : brushHeadRoutineList) {
            VellaliaRoutine brushHeadRoutine = routineBrushHead.getVellaliaRoutine();
            // Link rows that carry no routine are skipped instead of adding null.
            if (brushHeadRoutine != null) routines.add(brushHeadRoutine);
        }
        // Orders the routines ascending by their ordination, so 2, 5, 1 becomes 1, 2, 5.
        routines.sort(new Comparator<VellaliaRoutine>() {
            public int compare(VellaliaRoutine routine1, VellaliaRoutine routine2) {
                return routine1.getOrdination().compareTo(routine2.getOrdination());
            }
        });
        return routines;
    }

    /**
     * Two heads are equal when their uids match, and two heads with null uids also count as equal.
     */
    @Override
    public boolean equals(Object o) { return (o instanceof VellaliaBrushHead && Objects.equals(getUID(), ((VellaliaBrushHead) o).getUID())); }

    @Override
    public int hashCode() { return getUID() != null ? getUID().hashCode() : 0; }
}
