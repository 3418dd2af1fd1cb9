/*
 * Converts a 4-byte motor drive entry, a 16-bit frequency followed by duty cycle and duration
 * bytes, between its wire form and fields. LilyBrushOperationMode holds three of these and joins
 * their packed output.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class LilyMotorDrive {
	public static final int kDataSize = 4;

	private UInt16 frequency;
	private UInt8 dutyCycle;
	private UInt8 duration;

	public LilyMotorDrive(UInt16 frequency, UInt8 dutyCycle, UInt8 duration) {
		this.frequency = frequency;
		this.dutyCycle = dutyCycle;
		this.duration = duration;
	}

	public LilyMotorDrive(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		// Frequency is little-endian in bytes 0 and 1, so the bytes 0xE8 0x03 read as 0x03E8,
		// which is 1000.
		this.frequency = new UInt16(rawData, 0,ByteOrder.LITTLE_ENDIAN);
		this.dutyCycle = new UInt8(rawData[2]);
		this.duration = new UInt8(rawData[3]);
	}

	public List<Byte> packed() {
		List<Byte> returnValue = new ArrayList<>();
		// Frequency is written back little-endian, the same byte order the parser reads, followed
		// by the duty cycle and duration bytes.
		returnValue.addAll(this.frequency.getBytes(ByteOrder.LITTLE_ENDIAN));
		returnValue.add(this.dutyCycle.getValue());
		returnValue.add(this.duration.getValue());
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
