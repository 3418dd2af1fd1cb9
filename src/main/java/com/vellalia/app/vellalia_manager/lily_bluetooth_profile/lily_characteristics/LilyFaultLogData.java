/*
 * Decodes a fault log record into three public fields. The timestamp comes from bytes 0–3
 * little-endian, the fault type from byte 4 and the status from byte 8, so the value must be at
 * least 9 bytes long.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyFaultType;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt32;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;

public class LilyFaultLogData {
    // Properties
    public UInt32 timestamp;
    public LilyFaultType faultType;
    public UInt8 status;

    public LilyFaultLogData () {

    }

    public void update(byte[] value) {
        this.timestamp = new UInt32(value, 0, ByteOrder.LITTLE_ENDIAN);
        this.faultType = LilyFaultType.forValue(value[4]);
        // Bytes 5 to 7 are decoded into locals only; the object exposes just timestamp, faultType
        // and status.
        UInt8 bootCount = new UInt8(value[5]);
        UInt16 cumulativeBrushRunTime = new UInt16(value, 6, ByteOrder.LITTLE_ENDIAN);
        this.status = new UInt8(value[8]);
    }
}
