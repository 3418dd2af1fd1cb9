/*
 * Maps a raw byte to one of a fixed set of decoder codes and back. Each constant keeps its code as
 * a UInt8, and forValue returns the constant whose code equals the input.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

public enum LilyBrushDecoder {
    value0(0),
    value1(1),
    value2(2),
    value3(3),
    value4(4),
    value5(5),

    value6(6),
    value7(7),
    value8(8),
    value9(9),
    value10(10),
    value12(12),
    value14(14),
    value16(16),
    value17(17),
    value20(20),
    value21(21),
    value24(24),
    value28(28),
    value32(32),
    value33(33),
    value34(34),
    value35(35),
    value40(40),
    value42(42),
    value48(48),
    value49(49),
    value56(56),
    /**
     * Declared last but coded 27, so a lookup by value does not depend on where a constant is
     * declared.
     */
    valueLast(27),

    /**
     * Invalid decoder
     */
    brushDecoderInvalid(0xFF);

    private final UInt8 rawValue;

    LilyBrushDecoder(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * Scans the constants in declaration order. A code with no constant, such as 11 or 13, returns
     * brushDecoderInvalid.
     */
    public static LilyBrushDecoder forValue(int value) {
        LilyBrushDecoder [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyBrushDecoder lilyBrushDecoder : items){
            if(lilyBrushDecoder.getRawValue().equals(newValue))
                return lilyBrushDecoder;
        }
        return brushDecoderInvalid;
    }
}
