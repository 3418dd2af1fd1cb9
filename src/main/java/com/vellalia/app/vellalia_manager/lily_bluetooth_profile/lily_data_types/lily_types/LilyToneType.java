package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

public enum LilyToneType {
    /**
     * Tone codes step by 4 because the two low bits are masked off before lookup.
     */
    singleBeep(0),
    doubleBeep(4),
    tripleBeep(8),
    singleBeepLong(12),
    noBeeps(16),

    /**
     * Invalid packet value. All other values invalid
     */
    toneTypeInvalid(0xFF);

    private final UInt8 rawValue;

    LilyToneType(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyToneType forValue(int value) {
        LilyToneType [] items = values();

        // the two low bits are not part of the tone type
        value = value & 0xFC;
        // For example, 0x0D masks to 0x0C, which is singleBeepLong. 0xFF masks to 0xFC, so the raw
        // value of toneTypeInvalid itself never matches.
        UInt8 newValue = new UInt8(value);

        for(LilyToneType toneType : items){
            if(toneType.getRawValue().equals(newValue))
                return toneType;
        }
        return toneTypeInvalid;
    }
}
