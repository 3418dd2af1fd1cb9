package com.vellalia.app.utils.parse_byte;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * An unsigned 16-bit value of the brush protocol. Ints and shorts are taken modulo 65536, so a
 * sign-extended short such as (short) 0xFFFF reads as 65535.
 */
public class UInt16 {

    private final int value;

    public UInt16(int value) {
        this.value = value & 0xFFFF;
    }

    /**
     * Reads two bytes at offset in the given order: 2C 01 little-endian is 300.
     */
    public UInt16(byte[] data, int offset, ByteOrder order) {
        this(ByteBuffer.wrap(data, offset, 2).order(order).getShort());
    }

    /**
     * The unsigned value, 0 to 65535.
     */
    public int getValue() {
        return value;
    }

    public int getInt() {
        return value;
    }

    /**
     * The two bytes in the given order; little-endian puts the low byte first.
     */
    public List<Byte> getBytes(ByteOrder order) {
        byte low = (byte) value;
        byte high = (byte) (value >> 8);
        List<Byte> bytes = new ArrayList<>();
        if (order == ByteOrder.LITTLE_ENDIAN) {
            bytes.add(low);
            bytes.add(high);
        } else {
            bytes.add(high);
            bytes.add(low);
        }
        return bytes;
    }
}
