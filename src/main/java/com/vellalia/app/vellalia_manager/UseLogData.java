/*
 * Holds one usage log record: timestamp, brush type, cleanse mode and type, run times, battery
 * level and status, all set once in the constructor with no setters. Identity is the timestamp
 * alone, so two records with the same timestamp count as equal in sets and list lookups whatever
 * their other fields hold.
 */
package com.vellalia.app.vellalia_manager;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseType;

public class UseLogData {
    private Integer timestamp;
    private LilyBrushType brushType;
    private LilyCleanseMode cleanseMode;
    private Integer brushRunTime;
    private Integer lastRun;
    private LilyCleanseType cleanseType;
    private Integer batteryLevel;
    private Integer status;

    public UseLogData(Integer timestamp,LilyBrushType brushType,LilyCleanseMode cleanseMode,Integer brushRunTime, Integer lastRun, LilyCleanseType cleanseType, Integer batteryLevel, Integer status) {
        this.timestamp = timestamp;
        this.brushType = brushType;
        this.cleanseMode  = cleanseMode;
        this.brushRunTime = brushRunTime;
        this.lastRun = lastRun;
        this.cleanseType = cleanseType;
        this.batteryLevel = batteryLevel;
        this.status = status;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public LilyBrushType getBrushType() {
        return brushType;
    }

    public LilyCleanseMode getCleanseMode() {
        return cleanseMode;
    }

    public Integer getBrushRunTime() {
        return brushRunTime;
    }

    public Integer getLastRun() {
        return lastRun;
    }

    public LilyCleanseType getCleanseType() {
        return cleanseType;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public Integer getStatus() {
        return status;
    }
    @Override
    public boolean equals(Object o) {
        // Only the timestamps are compared; brush, cleanse, run time, battery and status play no
        // part in equality.
        return (o instanceof UseLogData) && (this.getTimestamp().equals(((UseLogData)o).getTimestamp()));
    }

    @Override
    public int hashCode() {
        // A null timestamp hashes to 0; otherwise the hash is the timestamp's own, which matches
        // equals comparing timestamps only.
        return this.getTimestamp() != null ? this.getTimestamp().hashCode() : 0;
    }
}
