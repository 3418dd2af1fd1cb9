package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * Fault types are activities that cause faults or places where a fault occurred, such as a low
 * battery or one of the handle, brush, cleanse, operation mode or routine memories.
 */
public enum LilyFaultType {
    /**
     * zero is separate from faultTypeInvalid, so a raw 0 decodes to zero, not to the invalid
     * constant.
     */
    zero(0),
    lowBatt(1),
    handleNvMemory(2),
    handleUserMemory(3),
    brushNvMemory(4),
    brushUserMemory(5),
    cleanseMemory(6),
    opModeMemory(7),
    routineMemory(8),
    /**
     *  Invalid packet value. All other values invalid
     */
    faultTypeInvalid(0xFF);

    private final UInt8 rawValue;

    LilyFaultType(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * Bytes 9 through 0xFE have no fault type and decode as faultTypeInvalid.
     */
    public static LilyFaultType forValue(int value) {
        LilyFaultType [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyFaultType lilyFaultType : items){
            if(lilyFaultType.getRawValue().equals(newValue))
                return lilyFaultType;
        }
        return faultTypeInvalid;
    }
}
