package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Cleanse Mode Types are used to select which cleanse control block is loaded as the active cleansing settings.
 */
public enum LilyCleanseMode {
    mode1(0),
    mode2(1),
    smart(2),
    custom(3),

    /**
     * last is a real constant, so forValue(4) returns it. Only 5 through 0xFE decode as
     * cleanseModeInvalid.
     */
    last(4),

    /**
     * Invalid packet value. All other values invalid
     */
    cleanseModeInvalid(0xFF);

    private final UInt8 rawValue;

    LilyCleanseMode(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * Always returns a constant, so callers check for cleanseModeInvalid rather than null.
     */
    public static LilyCleanseMode forValue(int value) {
        LilyCleanseMode [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyCleanseMode lilyCleanseMode : items){
            if(lilyCleanseMode.getRawValue().equals(newValue))
                return lilyCleanseMode;
        }
        return cleanseModeInvalid;
    }
}
