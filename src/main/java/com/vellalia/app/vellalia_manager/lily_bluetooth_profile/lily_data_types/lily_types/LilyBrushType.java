/*
 * Maps the brush-type byte to a constant and back. Codes 0x00 through 0x16 are contiguous, and
 * 0xFF marks brushInvalid. forValue scans the constants and returns the one whose UInt8 code
 * equals the input.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Brush types of the face brushes, including reserved ranges.
 */
public enum LilyBrushType {
    legacyFace(0),
    radiance(1),
    sensitive(2),
    acne(3),
    revitalizing(4),
    foundation(5),
    deep_pore(6),
    exfoliating(7),
    reserved1(8),
    reserved2(9),
    reserved3(0xA),
    legacySPC(0xB),
    eyefecta(0xC),
    trifecta(0xD),
    reserved4(0xE),
    reserved5(0xF),
    reserved6(0x10),
    reserved7(0x11),
    reserved8(0x12),
    reserved9(0x13),
    reserved10(0x14),
    reserved11(0x15),
    /**
     * 0x16 is a real, matchable code, so forValue(0x16) returns brushLast. 0x17 is the first value
     * above it that yields brushInvalid.
     */
    brushLast(0x16),

    /**
     * Invalid packet value. All other values invalid
     */
    brushInvalid(0xFF);

    private final UInt8 rawValue;

    LilyBrushType(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyBrushType forValue(int value) {
        LilyBrushType [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyBrushType brushType : items){
            if(brushType.getRawValue().equals(newValue))
                return brushType;
        }
        // Every code without a constant ends here, so a caller cannot tell such a code from an
        // actual 0xFF.
        return brushInvalid;
    }

}
