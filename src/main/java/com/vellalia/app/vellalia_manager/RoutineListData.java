/*
 * Pairs a routine uid with a brush type as a mutable value object. Equality and the hash use both
 * fields, so entries with the same uid but different brush types are distinct, and either field
 * may be null.
 */
package com.vellalia.app.vellalia_manager;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;

import java.util.Objects;

public class RoutineListData {
    private Integer uid;
    private LilyBrushType brushType;
    public RoutineListData(Integer uid, LilyBrushType brushType) {
        this.uid = uid;
        this.brushType = brushType;
    }

    public Integer getUid() {
        return uid;
    }
    public LilyBrushType getBrushType() {
        return brushType;
    }
    public void setUid(Integer uid) {
        this.uid = uid;
    }
    public void setBrushType(LilyBrushType brushType) {
        this.brushType = brushType;
    }

    /**
     * Equal uid and brush type: entries read back from the stored list match the device's own.
     */
    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null uid match only another null uid; brush types are compared by
        // reference.
        return o instanceof RoutineListData && Objects.equals(uid, ((RoutineListData) o).uid)
                && brushType == ((RoutineListData) o).brushType;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries land in the same hash bucket.
        return Objects.hash(uid, brushType);
    }
}
