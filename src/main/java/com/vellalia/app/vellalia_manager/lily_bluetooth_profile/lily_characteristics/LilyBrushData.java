/*
 * Decodes a brush data characteristic value into public fields. Each call to update overwrites all
 * six fields from one byte array, so they always describe the latest value received.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushEventType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseType;
import com.vellalia.app.utils.parse_byte.UInt16;

import java.nio.ByteOrder;

public class LilyBrushData {




    /////////////
    // Properties
    public LilyBrushType brushType;
    public LilyCleanseMode cleanseMode;
    public UInt16 brushRuntime;
    public UInt16 brushLifeTime;
    public LilyCleanseType cleanseType;
    public LilyBrushEventType brushEventType;

    public static boolean debugBrushData = false;

    /**
     * Byte 0 is the brush type and byte 1 the cleanse mode. Bytes 2–3 (runtime) and 4–5 (life
     * time) are little-endian 16-bit values. Byte 6 is the cleanse type and byte 7 the event type.
     * The array needs at least 8 bytes or the index at byte 7 throws. For example, bytes 0x2C,
     * 0x01 at positions 2–3 give a runtime of 0x012C = 300.
     */
    public void update(byte[] value) {
        this.brushType = LilyBrushType.forValue(value[0]);
        this.cleanseMode = LilyCleanseMode.forValue(value[1]);
        this.brushRuntime = new UInt16(value, 2, ByteOrder.LITTLE_ENDIAN);
        this.brushLifeTime = new UInt16(value, 4, ByteOrder.LITTLE_ENDIAN);
        this.cleanseType = LilyCleanseType.forValue(value[6]);
        this.brushEventType = LilyBrushEventType.forValue(value[7]);
    }

}
