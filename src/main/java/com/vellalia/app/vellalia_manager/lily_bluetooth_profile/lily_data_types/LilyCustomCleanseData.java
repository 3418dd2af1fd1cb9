/*
 * Encodes and decodes a 242-byte record: a 2-byte LilyCustomState, an index byte and a padding
 * byte, a 32-byte LilyCleanseData, twelve 16-byte LilyBrushOperationMode entries, twelve cleanse
 * area bytes and a trailing Fletcher-16 checksum. Parsing moves a running location forward and
 * hands each slice to the nested type's byte constructor. packet rebuilds the same sequence, and
 * packetFletcher checksums the 240-byte result.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.ByteUtils;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class LilyCustomCleanseData {
	public static final int kFletcherSize = 2;
	public static final int kBrushOperationModeCount = 12;
	public static final int kCleanseAreaCount = kBrushOperationModeCount;

	/**
	 * 2 + 2 + 32 + 16 * 12 + 12 + 2 = 242 bytes.
	 */
	public static final int kDataSize = (LilyCustomState.kDataSize + 2 +
			LilyCleanseData.kDataSize + LilyBrushOperationMode.kDataSize *
			kBrushOperationModeCount + kCleanseAreaCount + kFletcherSize);

	private LilyCustomState customState;
	private UInt8 index;
	private UInt8 memoryPadding;
	private LilyCleanseData cleanseData;
    private List<LilyBrushOperationMode> custom = new ArrayList<>();   // Brush operation modes
    private List<UInt8> cleanseArea = new ArrayList<>();
	private UInt16 fletcher16 = new UInt16(0);

	public LilyCustomCleanseData(LilyCustomState customState, UInt8 index, UInt8 memoryPadding, LilyCleanseData cleanseData, List<LilyBrushOperationMode> custom, List<UInt8> cleanseArea) {
		this.customState = customState;
		this.index = index;
		this.memoryPadding = memoryPadding;
		this.cleanseData = cleanseData;
		this.custom = custom;
		this.cleanseArea = cleanseArea;
	}

	public LilyCustomCleanseData(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		byte [] temp = ByteUtils.copy(rawData,0, LilyCustomState.kDataSize);
		this.customState = new LilyCustomState(temp);
		this.index = new UInt8(rawData[LilyCustomState.kDataSize]);
		this.memoryPadding = new UInt8(rawData[LilyCustomState.kDataSize + 1]);

		// From here, the cleanse data spans offsets 4 to 35, the operation modes 36 to 227 and the
		// cleanse areas 228 to 239; the outer checksum at 240 and 241 is not read.
		int location = LilyCustomState.kDataSize + 2;
		temp = ByteUtils.copy(rawData, location, location + LilyCleanseData.kDataSize);
		this.cleanseData = new LilyCleanseData(temp);
		location += LilyCleanseData.kDataSize;

		for (int i = 0; i < kBrushOperationModeCount; i++) {
			temp = ByteUtils.copy(rawData, location, location + LilyBrushOperationMode.kDataSize);
			custom.add(new LilyBrushOperationMode(temp));
			location += LilyBrushOperationMode.kDataSize;
		}

		for (int i = 0; i < kCleanseAreaCount; i++) {
			this.cleanseArea.add(new UInt8(rawData[location]));
			location++;
		}
	}

	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();
		returnValue.addAll(this.customState.packet());
		returnValue.add(this.index.getValue());
		returnValue.add(this.memoryPadding.getValue());
		// The nested records go out through packetFletcher rather than packet, so the 32-byte and
		// 16-byte slots are filled completely and the outer checksum also covers the inner
		// checksums.
		returnValue.addAll(this.cleanseData.packetFletcher());
		for (LilyBrushOperationMode operationMode: custom) {
			returnValue.addAll(operationMode.packetFletcher());
		}
		// Like the operation mode list, this list must hold twelve entries for packet to reach 240
		// bytes.
		for (UInt8 cleanse: cleanseArea) {
			returnValue.add(cleanse.getValue());
		}
		if(returnValue.size() != (kDataSize - kFletcherSize)) new Exception("Invalid data size");
		return returnValue;
	}

	public List<Byte> packetFletcher() {
		List<Byte> returnValue = packet();
		int fletcher16 = LilyFletcher.calculateFletcher16Checksum(returnValue);
		List<Byte> operation_mode = new UInt16(fletcher16).getBytes(ByteOrder.LITTLE_ENDIAN);
		returnValue.addAll(operation_mode);
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
