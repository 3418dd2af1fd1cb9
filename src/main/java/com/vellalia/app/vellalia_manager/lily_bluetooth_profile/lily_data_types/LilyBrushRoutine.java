/*
 * Encodes and decodes a 13-byte routine record: byte 0 packs the stage count and the start-beep
 * flag, bytes 1 to 6 hold six durations and bytes 7 to 12 hold six operation mode codes. The byte
 * constructor walks these in order with a running location, and packet emits them in the same
 * order. LilyCleanseData nests two of these records back to back.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushRoutineEnableStartBeep;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushRoutineNumberOfStages;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyOperationMode;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.ArrayList;
import java.util.List;

public class LilyBrushRoutine {
	public static final int kStageIndexCount = 6;
	public static final int kDurationCount = kStageIndexCount;
	/**
	 * Six durations, six stage codes and the shared header byte give 6 + 6 + 1 = 13.
	 */
	public static final int kDataSize = (kDurationCount + kStageIndexCount + 1);

	private LilyBrushRoutineNumberOfStages numberOfStages;
	private LilyBrushRoutineEnableStartBeep enableStartBeep;
    private List<UInt8> duration = new ArrayList<>();
    private List<LilyOperationMode> stageIndex = new ArrayList<>();

	public LilyBrushRoutine(LilyBrushRoutineNumberOfStages numberOfStages, LilyBrushRoutineEnableStartBeep enableStartBeep, List<UInt8> duration, List<LilyOperationMode> stageIndex) {
		this.numberOfStages = numberOfStages;
		this.enableStartBeep = enableStartBeep;
		this.duration = duration;
		this.stageIndex = stageIndex;
	}

	public LilyBrushRoutine(byte [] rawData) {
		if(rawData.length != kDataSize)  new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		byte value = rawData[0];
		this.numberOfStages = LilyBrushRoutineNumberOfStages.forValue(value);
		// Both values are decoded from the same header byte, and packet recombines them by adding
		// their raw values, so the byte round-trips only if those two raw values add back to the
		// original.
		this.enableStartBeep = LilyBrushRoutineEnableStartBeep.forValue(value);
		int location = 1;
		for (int i = 0; i < kDurationCount; i++) {
			this.duration.add(new UInt8(rawData[location]));
			location++;
		}
		for (int j = 0; j < kStageIndexCount; j++) {
			LilyOperationMode stage;
			stage = LilyOperationMode.forValue(rawData[location]);
			this.stageIndex.add(stage);
			location++;
		}
	}

	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();
		byte value = (byte) (this.numberOfStages.getRawValue().getValue() + this.enableStartBeep.getRawValue().getValue());
		returnValue.add(value);
		// packet writes whatever the lists hold, so a list of other than six entries passed to the
		// full constructor changes the record's length from 13.
		for (UInt8 durationUInt8: duration) {
			returnValue.add(durationUInt8.getValue());
		}
		for (LilyOperationMode stage: stageIndex) {
			returnValue.add(stage.getRawValue().getValue());
		}

		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
