/*
 * Holds a two-byte pair, a uid byte followed by a brush type code, read from or written to the
 * wire in that order. Its fields are public and can be changed directly before packet is called.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.ArrayList;
import java.util.List;

public class LilyCustomState {
	public static final int kDataSize = (1 + 1);
	public UInt8 uid;
	public LilyBrushType brushType;

	public LilyCustomState(UInt8 uid, LilyBrushType brushType) {
		this.uid = uid;
		this.brushType = brushType;
	}

	public LilyCustomState(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		// Byte 0 is kept as an unsigned 8-bit value, and byte 1 is mapped through
		// LilyBrushType.forValue.
		this.uid = new UInt8(rawData[0]);
		this.brushType = LilyBrushType.forValue(rawData[1]);
	}

	/**
	 * Writes uid and then the brush type's raw code, the reverse of what the byte constructor
	 * reads.
	 */
	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();
		returnValue.add(this.uid.getValue());
		returnValue.add(this.brushType.getRawValue().getValue());
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
