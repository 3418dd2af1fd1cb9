package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Number of stages in a brush routine, read from the low three bits.
 */
public enum LilyBrushRoutineNumberOfStages {
    /**
     * There is no zero-stage constant, so a masked value of 0 decodes as invalid.
     */
    one(0x1),
    two(0x2),
    three(0x3),
    four(0x4),
    five(0x5),
    six(0x6),

    /**
     * Invalid packet value. All other values invalid
     */
    invalidBrushRoutineNumberOfStages(0xFF);

    private final UInt8 rawValue;

    LilyBrushRoutineNumberOfStages(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyBrushRoutineNumberOfStages forValue(int value) {
        LilyBrushRoutineNumberOfStages [] items = values();

        // Bits above the low three are ignored. 0x0B gives 3, which is three. 0x07 gives 7, which
        // has no constant and decodes as invalid.
        value = value & 0x7;
        UInt8 newValue = new UInt8(value);

        for(LilyBrushRoutineNumberOfStages eventType : items){
            if(eventType.getRawValue().equals(newValue))
                return eventType;
        }
        return invalidBrushRoutineNumberOfStages;
    }
}
