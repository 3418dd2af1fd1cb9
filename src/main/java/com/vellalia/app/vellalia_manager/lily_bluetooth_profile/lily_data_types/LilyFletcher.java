/*
 * Computes the two checksums that the record types append to their packets: an 8-bit one over
 * nibbles and a 16-bit one over whole bytes, each with sumLow starting at 0x0B.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import java.util.List;

public class LilyFletcher {

	// Fletcher checksum over nibbles: each byte feeds its high nibble, then its low nibble
	public static int calculateFletcher8Checksum(List<Byte> bytes) {
		byte sumLow = 0x0B;
		byte sumHigh = 0x00;
		for (int i = 0; i < bytes.size(); i++) {
			byte tempLow = (byte) ((sumLow + ((bytes.get(i) & 0xFF) >> 4)) % 15l);
			byte tempHigh = (byte) ((sumHigh + tempLow) % 15l);
			sumLow = (byte) ((tempLow + (bytes.get(i) & 0xF)) % 15l);

			sumHigh = (byte) ((tempHigh + sumLow) % 15l);
		}
		return (byte)((sumHigh << 4) | sumLow);
	}

	public static int calculateFletcher16Checksum(List<Byte> bytes) {
		int sumLow = 0x0B;
		int sumHigh = 0x00;
		for (int i = 0; i < bytes.size(); i++) {
			sumLow = (sumLow + (bytes.get(i) & 0xFF)) % 0xFF;
			sumHigh = (sumLow + sumHigh) % 0xFF;
		}
		// For a single byte 0x12: sumLow = (11 + 18) % 255 = 29 and sumHigh = 29, giving 0x1D1D.
		return (short) ((short)(sumHigh << 8) | sumLow);
	}
}
