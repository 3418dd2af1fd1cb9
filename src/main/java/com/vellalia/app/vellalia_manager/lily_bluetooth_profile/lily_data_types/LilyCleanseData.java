/*
 * Encodes and decodes a 32-byte cleanse record built around two LilyBrushRoutine blocks: amRoutine
 * in bytes 0 to 12, then brush class, smart cleanse and cleanse mode in bytes 13 to 15, pmRoutine
 * in bytes 16 to 28, the evening byte at 29 and a Fletcher-16 checksum in bytes 30 and 31. The
 * byte constructor slices out each routine and hands it to LilyBrushRoutine for decoding. packet
 * joins the nested routine packets and the single bytes in the same order, and packetFletcher
 * appends the checksum.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushClass;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.ByteUtils;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class LilyCleanseData {
	public static final int kFletcherSize = 2;

	/**
	 * Two 13-byte routines, four single bytes and the 2-byte checksum give 26 + 4 + 2 = 32.
	 */
	public static final int kDataSize = (LilyBrushRoutine.kDataSize * 2) + 4 + kFletcherSize;

	private LilyBrushRoutine amRoutine;
	private LilyBrushClass brushClass;
	private UInt8 smartCleanse;
	private LilyCleanseMode cleanseMode;
	private LilyBrushRoutine pmRoutine;
	private UInt8 evening;
	private UInt16 fletcher16 = new UInt16(0);

	public LilyCleanseData(LilyBrushRoutine amRoutine, LilyBrushClass brushClass, UInt8 smartCleanse, LilyCleanseMode cleanseMode, LilyBrushRoutine pmRoutine, UInt8 evening) {
		this.amRoutine = amRoutine;
		this.brushClass = brushClass;
		this.smartCleanse = smartCleanse;
		this.cleanseMode = cleanseMode;
		this.pmRoutine = pmRoutine;
		this.evening = evening;
	}

	public LilyCleanseData(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		byte [] temp = ByteUtils.copy(rawData,0, LilyBrushRoutine.kDataSize);
		this.amRoutine = new LilyBrushRoutine(temp);
		this.brushClass = LilyBrushClass.forValue(rawData[LilyBrushRoutine.kDataSize]);
		this.smartCleanse = new UInt8(rawData[LilyBrushRoutine.kDataSize + 1]);
		this.cleanseMode = LilyCleanseMode.forValue(rawData[LilyBrushRoutine.kDataSize + 2]);

		// pmRoutine starts right after the single bytes at 13 to 15, so its slice runs from offset
		// 16 up to 29.
		temp = ByteUtils.copy(rawData, LilyBrushRoutine.kDataSize + 3, LilyBrushRoutine.kDataSize * 2 + 3);
		this.pmRoutine = new LilyBrushRoutine(temp);
		// The checksum bytes at 30 and 31 are not read, so the fletcher16 field keeps its zero
		// default.
		this.evening = new UInt8(rawData[LilyBrushRoutine.kDataSize * 2 + 3]);
	}

	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();
		returnValue.addAll(this.amRoutine.packet());
		returnValue.add(brushClass.getRawValue().getValue());
		returnValue.add(smartCleanse.getValue());
		returnValue.add(this.cleanseMode.getRawValue().getValue());
		returnValue.addAll(this.pmRoutine.packet());
		returnValue.add(evening.getValue());
		if(returnValue.size() != (kDataSize - kFletcherSize)) new Exception("Invalid data size");
		return returnValue;
	}

	public List<Byte> packetFletcher() {
		List<Byte> returnValue = packet();
		// The checksum covers the 30 bytes from packet, including both nested routine packets.
		int fletcher16 = LilyFletcher.calculateFletcher16Checksum(returnValue);
		List<Byte> operation_mode = new UInt16(fletcher16).getBytes(ByteOrder.LITTLE_ENDIAN);
		returnValue.addAll(operation_mode);
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
