package com.vellalia.app.vellalia_manager;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;

/**
 * Holds a routine's uid and brush type. Both are mutable through setters and may be null.
 */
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
}
