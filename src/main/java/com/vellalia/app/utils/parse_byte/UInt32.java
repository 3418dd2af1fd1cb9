package com.vellalia.app.utils.parse_byte;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A 32-bit value of the brush protocol (clock seconds, status words, battery readings), held in
 * an int: values above 0x7FFFFFFF read as negative ints.
 */
public class UInt32 {

    private final int value;

    public UInt32(int value) {
        this.value = value;
    }

    /**
     * Reads four bytes at offset in the given order: 18 04 04 00 little-endian is 0x00040418.
     */
    public UInt32(byte[] data, int offset, ByteOrder order) {
        this(ByteBuffer.wrap(data, offset, 4).order(order).getInt());
    }

    public int getValue() {
        return value;
    }
}
