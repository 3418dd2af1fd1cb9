package com.vellalia.app.utils.parse_byte;

/**
 * An unsigned byte of the brush protocol. Any int or byte is taken modulo 256, so (byte) 0xFF,
 * -1 and 255 are the same value. Equal values are equal objects, which the enums' forValue
 * lookups rely on.
 */
public class UInt8 {

    private final int value;

    public UInt8(int value) {
        this.value = value & 0xFF;
    }

    /**
     * The raw byte as sent or received.
     */
    public byte getValue() {
        return (byte) value;
    }

    /**
     * The unsigned value, 0 to 255.
     */
    public int getInt() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt8 && ((UInt8) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
