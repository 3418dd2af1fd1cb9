package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Whether a beep is played at the start of this routine.
 */
public enum LilyBrushRoutineEnableStartBeep {
    disabled(0x0),
    /**
     * The flag sits in bit 3, so the raw value is 0x8 rather than 1.
     */
    enabled(0x8),

    /**
     * Invalid packet value. All other values invalid
     */
    invalidBrushRoutineEnableStartBeep(0xFF);

    private final UInt8 rawValue;

    LilyBrushRoutineEnableStartBeep(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyBrushRoutineEnableStartBeep forValue(int value) {
        LilyBrushRoutineEnableStartBeep [] items = values();

        // only bit 3 carries the start beep flag
        value = value & 0x8;
        // For example, 0x0B masks to 0x08, which is enabled, and 0x07 masks to 0, which is
        // disabled.
        UInt8 newValue = new UInt8(value);

        for(LilyBrushRoutineEnableStartBeep eventType : items){
            if(eventType.getRawValue().equals(newValue))
                return eventType;
        }
        // The mask leaves only 0 or 0x8, and both are listed, so this return is not reached.
        return invalidBrushRoutineEnableStartBeep;
    }
}
