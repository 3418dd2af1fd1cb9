package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Reset Types:
 * Resetting all resets every value of the brush that is inserted into the handle.
 * Resetting usage will only reset usage.
 */
public enum LilyBrushReset {
    /**
     * Only 0 and 1 are recognised, and every other byte decodes to brushResetInvalid.
     */
    all(0x0),
    usage(0x1),

    /**
     * Invalid packet value. All other values invalid
     */
    brushResetInvalid(0xFF);

    private final UInt8 rawValue;

    LilyBrushReset(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * Always returns a constant, so callers test for brushResetInvalid, not for null.
     */
    public static LilyBrushReset forValue(int value) {
        LilyBrushReset [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyBrushReset eventType : items){
            if(eventType.getRawValue().equals(newValue))
                return eventType;
        }
        return brushResetInvalid;
    }
}
