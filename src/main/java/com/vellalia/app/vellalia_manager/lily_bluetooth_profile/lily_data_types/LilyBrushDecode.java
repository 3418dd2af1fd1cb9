/*
 * Converts a two-byte record between its wire form and fields, with byte 0 kept as a plain value
 * and byte 1 as a brush type. The byte-array constructor reads the two bytes in that order, and
 * packet writes them back in the same order.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.ArrayList;
import java.util.List;

public class LilyBrushDecode {
	public static final int kDataSize = 2;

	private UInt8	value;
	private LilyBrushType	brushType;

	public LilyBrushDecode(UInt8 value, LilyBrushType brushType) {
		this.value = value;
		this.brushType = brushType;
	}

	public LilyBrushDecode(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		// Byte 0 is kept as an unsigned 8-bit value, and byte 1 is mapped through
		// LilyBrushType.forValue, the same layout LilyCustomState uses.
		this.value = new UInt8(rawData[0]);
		this.brushType = LilyBrushType.forValue(rawData[1]);
	}

	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();
		returnValue.add(this.value.getValue());
		returnValue.add(this.brushType.getRawValue().getValue());
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
