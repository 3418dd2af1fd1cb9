/*
 * Maps the operation-mode byte to a storage slot and back. Codes 0–47 form four custom blocks of
 * twelve slots each, so customNindexK has code (N−1)×12+K. Codes 48–55 are the default modes, 56
 * is last and 0xFF is invalid. forValue scans all constants for an equal UInt8 code and returns
 * invalid when none matches.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Operation Modes are storage locations for user-saved modes, or factory-default modes for operation.
 */
public enum LilyOperationMode {
    /**
     * Custom Modes 1, 2, 3, 4
     */
    custom1index0(0),
    custom1index1(1),
    custom1index2(2),
    custom1index3(3),
    custom1index4(4),
    custom1index5(5),
    custom1index6(6),
    custom1index7(7),
    custom1index8(8),
    custom1index9(9),
    custom1index10(10),
    custom1index11(11),

    /**
     * Each block restarts its index at 0 while the codes keep counting, so custom2index0 is 12 and
     * custom3index5 is 2×12+5 = 29.
     */
    custom2index0(12),
    custom2index1(13),
    custom2index2(14),
    custom2index3(15),
    custom2index4(16),
    custom2index5(17),
    custom2index6(18),
    custom2index7(19),
    custom2index8(20),
    custom2index9(21),
    custom2index10(22),
    custom2index11(23),

    custom3index0(24),
    custom3index1(25),
    custom3index2(26),
    custom3index3(27),
    custom3index4(28),
    custom3index5(29),
    custom3index6(30),
    custom3index7(31),
    custom3index8(32),
    custom3index9(33),
    custom3index10(34),
    custom3index11(35),

    custom4index0(36),
    custom4index1(37),
    custom4index2(38),
    custom4index3(39),
    custom4index4(40),
    custom4index5(41),
    custom4index6(42),
    custom4index7(43),
    custom4index8(44),
    custom4index9(45),
    custom4index10(46),
    custom4index11(47),

    /**
     * Default Modes
     */
    daily(48),
    gentle(49),
    foundation(50),
    exfoliating(51),
    advBody(52),
    trifecta(53),
    eyefecta(54),
    error(55),

    /**
     * last is itself a matchable code, 56. forValue(57) is the first code above it that returns
     * invalid.
     */
    last(56),
    /**
     * Invalid packet value. All other values invalid
     */
    invalid(0xFF);

    private final UInt8 rawValue;

    LilyOperationMode(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    public static LilyOperationMode forValue(int value) {
        LilyOperationMode [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyOperationMode operationMode : items){
            if(operationMode.getRawValue().equals(newValue))
                return operationMode;
        }
        return invalid;
    }
}
