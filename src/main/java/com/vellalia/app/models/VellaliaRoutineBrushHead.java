/*
 * Join entity that links one routine to one brush head and is stored in its own table with
 * ORMLite. VellaliaRoutine reads these rows through its eager routineBrushHeads collection, then
 * calls getVellaliaBrushHead on each one. Both getters look the target up again by UID through the
 * target's own findByUID. The static helpers print SQLException and return null, an empty list, or
 * nothing.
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

public class VellaliaRoutineBrushHead implements Serializable {

    @SerializedName("uid")
    @DatabaseField(id = true, columnName = "uid")
    private String UID;

    /**
     * The field name must stay "vellaliaRoutine" because VellaliaRoutine's foreign collection
     * looks it up by that name.
     */
    @DatabaseField(foreign = true, columnName = "vellalia_routine_uid")
    private VellaliaRoutine vellaliaRoutine;

    /**
     * Stored as the brush head's UID in vellalia_brush_head_uid.
     */
    @DatabaseField(foreign = true, columnName = "vellalia_brush_head_uid")
    private VellaliaBrushHead vellaliaBrushHead;

    /**
     * Returns null when the lookup throws.
     */
    public static VellaliaRoutineBrushHead findByUID(String uid) {
        VellaliaRoutineBrushHead vellaliaRoutineBrushHead = null;
        try {
            vellaliaRoutineBrushHead = DatabaseHelper.getInstance().getById(VellaliaRoutineBrushHead.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaRoutineBrushHead;
    }

    /**
     * Returns an empty list instead of null when the fetch throws.
     */
    public static List<VellaliaRoutineBrushHead> getAll() {
        List<VellaliaRoutineBrushHead> vellaliaRoutineBrushHeads = null;
        try {
            vellaliaRoutineBrushHeads = DatabaseHelper.getInstance().getAll(VellaliaRoutineBrushHead.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vellaliaRoutineBrushHeads == null ? new ArrayList<>() : vellaliaRoutineBrushHeads;
    }

    public static void createOrUpdate(VellaliaRoutineBrushHead vellaliaRoutineBrushHead) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(vellaliaRoutineBrushHead);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private no-arg constructor that ORMLite uses when it reads rows.
     */
    VellaliaRoutineBrushHead() {
    }

    public VellaliaRoutineBrushHead(String UID, VellaliaRoutine vellaliaRoutine, VellaliaBrushHead vellaliaBrushHead) {
        this.UID = UID;
        this.vellaliaRoutine = vellaliaRoutine;
        this.vellaliaBrushHead = vellaliaBrushHead;
    }

    public String getUID() {
        return UID;
    }

    /**
     * ORMLite foreign fields hold only the id unless auto-refresh is set, so this loads the full
     * routine by UID, including its eager collections.
     */
    public VellaliaRoutine getVellaliaRoutine() {
        return VellaliaRoutine.findByUID(vellaliaRoutine.getUID());
    }

    /**
     * Does one database lookup on every call; VellaliaRoutine.getBrushHeads calls it once per
     * link.
     */
    public VellaliaBrushHead getVellaliaBrushHead() {
        return VellaliaBrushHead.findByUID(vellaliaBrushHead.getUID());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof VellaliaRoutineBrushHead && Objects.equals(getUID(), ((VellaliaRoutineBrushHead) object).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }


}
