package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * The Lily Strobe Type is used to select which strobe configuration is used.
 * Unknown values fall back to mode1.
 */
public enum LilyStrobeType {
    mode1(0),
    mode2(1),
    mode3(2),
    last(3);

    private final UInt8 rawValue;

    LilyStrobeType(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * There is no invalid constant, so any unknown byte decodes as mode1. A bad value therefore
     * cannot be told apart from a real 0.
     */
    public static LilyStrobeType forValue(int value) {
        LilyStrobeType [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyStrobeType strobeType : items){
            if(strobeType.getRawValue().equals(newValue))
                return strobeType;
        }
        return mode1;
    }
}
