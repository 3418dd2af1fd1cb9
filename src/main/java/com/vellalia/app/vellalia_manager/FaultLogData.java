/*
 * Holds one fault log entry: a timestamp, a fault type and a status, all fixed at construction.
 * Equality and hash code use only the timestamp, so two entries with the same timestamp but
 * different fault types or statuses count as the same entry in sets and maps.
 */
package com.vellalia.app.vellalia_manager;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyFaultType;

public class FaultLogData {

    private Integer timestamp;
    private LilyFaultType faultType;
    private Integer status;

    public FaultLogData(Integer timeStamp, LilyFaultType faultType, Integer status) {
        this.timestamp = timeStamp;
        this.faultType = faultType;
        this.status = status;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public LilyFaultType getFaultType() {
        return faultType;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof FaultLogData ? getTimestamp().equals(((FaultLogData) object).getTimestamp()) : false;
    }

    @Override
    public int hashCode() {
        return getTimestamp() != null ? getTimestamp().hashCode() : 0;
    }
}
