package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types;

import com.vellalia.app.utils.parse_byte.UInt8;

/**
 * The event that caused brush data to be transmitted to the phone, such as a cleanse cycle
 * being started, paused or completed.
 */
public enum LilyBrushEventType {
    /**
     * Only 0 to 6 are events. Bytes 7 through 0xFE decode as brushEventTypeInvalid.
     */
    peerGenerated(0x0),
    start(0x1),
    pause(0x2),
    restart(0x3),
    modeChange(0x4),
    timerTransition(0x5),
    cycleComplete(0x6),

    /**
     * Invalid packet value. All other values invalid
     */
    brushEventTypeInvalid(0xFF);

    private final UInt8 rawValue;

    LilyBrushEventType(int value) {
        rawValue = new UInt8(value);
    }

    public UInt8 getRawValue() {
        return rawValue;
    }

    /**
     * Never returns null, so callers test for brushEventTypeInvalid instead.
     */
    public static LilyBrushEventType forValue(int value) {
        LilyBrushEventType [] items = values();
        UInt8 newValue = new UInt8(value);

        for(LilyBrushEventType eventType : items){
            if(eventType.getRawValue().equals(newValue))
                return eventType;
        }
        return brushEventTypeInvalid;
    }
}
