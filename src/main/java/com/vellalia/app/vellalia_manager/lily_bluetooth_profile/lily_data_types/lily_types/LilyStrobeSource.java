/*
 * Maps a strobe-source field to a constant, reading only the low two bits of the input.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

public enum LilyStrobeSource {
    disabled(0x0),
    local(0x1),
    table(0x2),

    /**
     * Invalid packet value. All other values invalid
     */
    strobeSourceInvalid(0xFF);

    private final UInt8 rawValue;

    LilyStrobeSource(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyStrobeSource forValue(int value) {
        LilyStrobeSource [] items = values();

        // Masking leaves 0–3. For example, 0x06 becomes 2 and maps to table, while 3 has no
        // constant and falls through to strobeSourceInvalid, whose 0xFF code can never match after
        // the mask.
        value = value & 0x3;
        UInt8 newValue = new UInt8(value);

        for(LilyStrobeSource strobeSource : items){
            if(strobeSource.getRawValue().equals(newValue))
                return strobeSource;
        }
        return strobeSourceInvalid;
    }
}
