/*
 * Encodes and decodes a 6-byte user record: usage, cleanse mode, custom cleanse type and a padding
 * byte, followed by a 2-byte Fletcher-16 checksum. packet emits the four data bytes, and
 * packetFletcher appends the checksum computed over them in little-endian order.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseType;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class LilyBrushUser {
	public static final int kFletcherSize = 2;

	public static final int kDataSize = 6;

	private UInt8 usage;
	private LilyCleanseMode cleanseMode;
	private LilyCleanseType customCleanse;
	private UInt8 memoryPadding;
	/**
	 * The full constructor stores this value, but neither packet nor packetFletcher writes it;
	 * packetFletcher computes the checksum afresh each time.
	 */
	private UInt16 fletcher16;

	public LilyBrushUser(UInt8 usage, LilyCleanseMode cleanseMode, LilyCleanseType customCleanse, UInt8 memoryPadding, UInt16 fletcher16) {
		this.usage = usage;
		this.cleanseMode = cleanseMode;
		this.customCleanse = customCleanse;
		this.memoryPadding = memoryPadding;
		this.fletcher16 = fletcher16;
	}

	public LilyBrushUser(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		this.usage = new UInt8(rawData[0]);
		this.cleanseMode = LilyCleanseMode.forValue(rawData[1]);
		this.customCleanse = LilyCleanseType.forValue(rawData[2]);
		this.memoryPadding = new UInt8(rawData[3]);
		// Bytes 4 and 5, where the checksum sits, are not read here; the field is set to zero
		// instead.
		this.fletcher16 = new UInt16(0);
	}

	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();
		returnValue.add(this.usage.getValue());
		returnValue.add(this.cleanseMode.getRawValue().getValue());
		returnValue.add(this.customCleanse.getRawValue().getValue());
		returnValue.add(this.memoryPadding.getValue());
		if(returnValue.size() != (kDataSize - kFletcherSize)) new Exception("Invalid data size");
		return returnValue;
	}

	public List<Byte> packetFletcher() {
		// packet runs first, so the checksum covers exactly the four data bytes.
		List<Byte> returnValue = packet();
		int fletcher16 = LilyFletcher.calculateFletcher16Checksum(returnValue);
		// The low byte goes first, so a checksum of 0x1234 is written as 0x34 then 0x12.
		List<Byte> operation_mode = new UInt16(fletcher16).getBytes(ByteOrder.LITTLE_ENDIAN);
		returnValue.addAll(operation_mode);
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
