/*
 * Holds one use-log record decoded from raw reply bytes in a fixed layout. All fields stay null
 * until update runs, and each call replaces every field.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseType;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt32;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;

public class LilyUseLogData {
    public UInt32 timestamp;
    public LilyBrushType brushType;
    public LilyCleanseMode cleanseMode;
    public UInt16 brushRunTime;
    public UInt16 lastRun;
    public LilyCleanseType cleanseType;
    public UInt8 batteryLevel;
    public UInt8 status;

    public LilyUseLogData() {}

    /**
     * Layout: bytes 0–3 little-endian timestamp, 4 brush type, 5 cleanse mode, 6–7 and 8–9
     * little-endian run times, 10 cleanse type, 11 battery level, 12 status. Arrays shorter than
     * 13 bytes throw ArrayIndexOutOfBoundsException.
     */
    public void update(byte[] data) {
        this.timestamp = new UInt32(data,0, ByteOrder.LITTLE_ENDIAN);
        this.brushType = LilyBrushType.forValue(data[4]);
        this.cleanseMode = LilyCleanseMode.forValue(data[5]);
        this.brushRunTime = new UInt16(data,6, ByteOrder.LITTLE_ENDIAN);
        this.lastRun = new UInt16(data,8, ByteOrder.LITTLE_ENDIAN);
        this.cleanseType = LilyCleanseType.forValue(data[10]);
        this.batteryLevel = new UInt8(data[11]);
        this.status = new UInt8(data[12]);
    }
}
