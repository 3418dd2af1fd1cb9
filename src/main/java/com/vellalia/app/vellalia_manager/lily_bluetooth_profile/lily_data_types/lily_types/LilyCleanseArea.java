/*
 * Maps the cleanse-area byte to a constant and back. Codes run contiguously from 0x00 to 0x19, and
 * forValue returns the constant whose UInt8 code equals its input.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Cleanse areas correspond to when an individual pass is entered, so the user is told where to
 * clean their skin.
 */
public enum LilyCleanseArea {
    leftCheek(0x0),
    rightCheek(0x1),
    forehead(0x2),
    chin(0x3),
    lips(0x4),
    neck(0x5),
    nose(0x6),
    noseAndChin(0x7),

    eyebrows(0x8),
    cheekPlusCheek(0x9),
    pause(0xA),
    fullFace(0xB),
    decollete(0xC),
    jawline(0xD),
    underRightEye(0xE),
    underLeftEye(0xF),

    browBone(0x10),
    rightBrowBone(0x11),
    leftBrowBone(0x12),

    blendedForehead(0x13),
    blendedCheek(0x14),
    blendedChinNose(0x15),
    blendedRightCheek(0x16),
    blendedLeftCheek(0x17),

    crowFeetRightEye(0x18),
    crowFeetLeftEye(0x19),

    /**
     * The invalid marker here is 0x1A, one past crowFeetLeftEye, rather than 0xFF.
     */
    cleanseAreaInvalid(0x1A);

    private final UInt8 rawValue;

    LilyCleanseArea(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyCleanseArea forValue(int value) {
        LilyCleanseArea [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyCleanseArea lilyCleanseArea : items){
            if(lilyCleanseArea.getRawValue().equals(newValue))
                return lilyCleanseArea;
        }
        // Any unmatched code ends here as well, so forValue(0x1A) and forValue(0xFF) both yield
        // cleanseAreaInvalid.
        return cleanseAreaInvalid;
    }
}
