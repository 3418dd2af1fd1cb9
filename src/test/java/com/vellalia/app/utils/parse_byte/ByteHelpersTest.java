/*
 * Checks the byte helpers used for brush packets. Multi-byte fields are read and written low byte
 * first, and each byte counts as 0 to 255, so a raw 0xFF gives 255, not -1. A short cast from
 * 40000 (-25536) reads back as 40000.
 */
package com.vellalia.app.utils.parse_byte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyUseLogData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;

import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/**
 * The brush sends and takes little-endian, unsigned fields; Java bytes are signed.
 */
public class ByteHelpersTest {

    @Test
    public void useLogRecordReadsLittleEndianUnsignedFields() {
        byte[] record = {
                (byte) 0xA0, (byte) 0xF2, 0x61, 0x5B, // timestamp 0x5B61F2A0
                0x03, 0x01,                           // brush type (acne), cleanse mode
                0x2C, 0x01,                           // run time 300
                (byte) 0xC8, 0x00,                    // last run 200
                0x00, (byte) 0xC8, (byte) 0xFF};      // cleanse type, battery 200, status 255
        LilyUseLogData useLog = new LilyUseLogData();
        // Fields are read in order from offset 0 of the 13-byte record.
        useLog.update(record);

        assertEquals(0x5B61F2A0, useLog.timestamp.getValue());
        assertEquals(LilyBrushType.acne, useLog.brushType);
        // The bytes 0x2C, 0x01 read low byte first give 0x012C, which is 300.
        assertEquals(300, useLog.brushRunTime.getInt());
        assertEquals(200, useLog.lastRun.getInt());
        // The single byte 0xC8 gives 200, where a signed Java byte would read -56.
        assertEquals(200, useLog.batteryLevel.getInt());
        assertEquals(255, useLog.status.getInt());
    }

    @Test
    public void handleReplyWordsAreReadLowByteFirst() {
        byte[] batteryReply = {0x18, 0x04, 0x04, 0x00, (byte) 0x90, 0x7E, 0x00, 0x00};
        assertEquals(0x00040418, new UInt32(batteryReply, 0, ByteOrder.LITTLE_ENDIAN).getValue());
        // Bytes 4 to 7 are 0x90, 0x7E, 0x00, 0x00, so the word is 0x00007E90, which is 32400.
        assertEquals(32400, new UInt32(batteryReply, 4, ByteOrder.LITTLE_ENDIAN).getValue());
        // A two-byte read at the same offset gives the same value, because the word's two high
        // bytes are zero.
        assertEquals(0x7E90, new UInt16(batteryReply, 4, ByteOrder.LITTLE_ENDIAN).getValue());
    }

    @Test
    public void writesPutTheLowByteFirstAtTheOffset() {
        byte[] clockRequest = new byte[20];
        ByteUtils.writeInt(clockRequest, 0x5B61F2A0, 4);
        // copy treats its end as exclusive, so offsets 4 to 7 return the four bytes written.
        assertArrayEquals(new byte[]{(byte) 0xA0, (byte) 0xF2, 0x61, 0x5B}, ByteUtils.copy(clockRequest, 4, 8));
        assertEquals(0x5B61F2A0, new UInt32(clockRequest, 4, ByteOrder.LITTLE_ENDIAN).getValue());

        byte[] usageRequest = new byte[20];
        ByteUtils.writeShort(usageRequest, new UInt16(300).getValue(), 4);
        // The third byte stays 0x00, so writeShort touches only offsets 4 and 5.
        assertArrayEquals(new byte[]{0x2C, 0x01, 0x00}, ByteUtils.copy(usageRequest, 4, 7));

        assertEquals(Arrays.asList((byte) 0xCD, (byte) 0xAB), new UInt16(0xABCD).getBytes(ByteOrder.LITTLE_ENDIAN));
    }

    @Test
    public void signedInputsKeepTheirUnsignedValue() {
        // The enums look codes up by UInt8 equality, with the raw (signed) packet byte as input.
        assertEquals(LilyBrushType.brushInvalid, LilyBrushType.forValue((byte) 0xFF));
        assertEquals(LilyBrushType.trifecta, LilyBrushType.forValue((byte) 0x0D));
        // The int -1 and 255 share the low byte 0xFF, so both give equal values.
        assertEquals(new UInt8(255), new UInt8(-1));
        assertEquals((byte) 0xFF, new UInt8(255).getValue());
        // Routine frequencies arrive as shortValue(), sign-extended above 32767.
        assertEquals(40000, new UInt16((short) 40000).getInt());
    }

    @Test
    public void deviceStringsDecodeAsUtf8AndNeverNull() {
        assertEquals("Vellalia 2", ByteUtils.getString("Vellalia 2".getBytes(), "UTF8"));
        assertEquals("", ByteUtils.getString(null, "UTF8"));
    }
}
