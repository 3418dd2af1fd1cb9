package com.vellalia.app.utils.parse_byte;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Byte array helpers for the brush protocol, whose multi-byte fields are little-endian.
 */
public class ByteUtils {

    /**
     * The bytes decoded with the named charset ("UTF8" for the device information strings); an
     * empty string for null.
     */
    public static String getString(byte[] data, String charsetName) {
        if (data == null) {
            return "";
        }
        return new String(data, Charset.forName(charsetName));
    }

    /**
     * The bytes from index from up to, not including, index to.
     */
    public static byte[] copy(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /**
     * Writes the four bytes of value at offset, low byte first.
     */
    public static void writeInt(byte[] data, int value, int offset) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Writes the two low bytes of value at offset, low byte first.
     */
    public static void writeShort(byte[] data, int value, int offset) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }
}
