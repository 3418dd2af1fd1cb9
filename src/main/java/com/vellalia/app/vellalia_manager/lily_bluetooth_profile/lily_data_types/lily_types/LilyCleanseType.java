package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Cleanse Types are used to determine where the move strings are stored for a cleanse cycle.
 */
public enum LilyCleanseType {
    /**
     * The four custom slots take 0 to 3, and the built-in types start at 4.
     */
    custom1(0),
    custom2(1),
    custom3(2),
    custom4(3),
    daily(4),
    gentle(5),
    foundation(6),
    exfoliating(7),
    trifecta(8),
    eyefecta(9),
    advBody(10),

    /**
     * forValue(11) returns last rather than cleanseTypeInvalid. Bytes 12 through 0xFE decode as
     * invalid.
     */
    last(11),


    /**
     * Invalid packet value. All other values invalid
     */
    cleanseTypeInvalid(0xFF);

    private final UInt8 rawValue;

    LilyCleanseType(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyCleanseType forValue(int value) {
        LilyCleanseType [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyCleanseType lilyCleanseType : items){
            if(lilyCleanseType.getRawValue().equals(newValue))
                return lilyCleanseType;
        }
        return cleanseTypeInvalid;
    }
}
