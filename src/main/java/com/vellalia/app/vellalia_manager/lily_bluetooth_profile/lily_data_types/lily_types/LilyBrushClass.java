package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Brush classes are groups of Face Brush heads for Lily.
 */
public enum LilyBrushClass {
    small(0),
    large(1),
    /**
     * Invalid packet value. All other values invalid
     */
    brushClassInvalid(0xFF);

    private final UInt8 rawValue;

    LilyBrushClass(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * Maps a raw byte to its class. Anything other than 0 or 1 yields brushClassInvalid, never
     * null.
     */
    public static LilyBrushClass forValue(int value) {
        LilyBrushClass [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyBrushClass lilyBrushClass : items){
            if(lilyBrushClass.getRawValue().equals(newValue))
                return lilyBrushClass;
        }
        // A received 0xFF also ends up here, through the brushClassInvalid constant itself.
        return brushClassInvalid;
    }

}
