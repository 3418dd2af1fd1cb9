/*
 * Encodes and decodes a 16-byte operating mode: three 4-byte motor drive entries, a byte shared by
 * strobe source and tone, a strobe index byte, a battery factor byte and a trailing Fletcher-8
 * checksum byte. packet builds the first 15 bytes, and packetFletcher appends the checksum that
 * LilyFletcher computes over them. The parser reads bytes 0 to 14 and leaves the checksum byte
 * unread. calculateBatteryFactor is a static helper that picks a battery factor from a brush type
 * and a count of remaining stages.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyStrobeSource;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyStrobeType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyToneType;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.ByteUtils;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.ArrayList;
import java.util.List;

public class LilyBrushOperationMode {
	public static final int kFletcherSize = 1;
	public static final int kMotorDriveCount = 3;

	public static final int kDataSize = 16;

	/**
	 * The parser fills this list in order, and packet emits every entry it holds, so it must
	 * contain kMotorDriveCount entries for the output to come to 15 bytes.
	 */
	private List<LilyMotorDrive> motorDrive = new ArrayList<>();
	private LilyStrobeSource strobeSource;
	private LilyToneType toneIndex;
	private LilyStrobeType strobeIndex;
	private UInt8 batteryFactor;
	private UInt8 fletcher = new UInt8(0);

	public LilyBrushOperationMode(List<LilyMotorDrive> motorDrive, LilyStrobeSource strobeSource, LilyToneType toneIndex, LilyStrobeType strobeIndex, UInt8 batteryFactor) {
		this.motorDrive = motorDrive;
		this.strobeSource = strobeSource;
		this.toneIndex = toneIndex;
		this.strobeIndex = strobeIndex;
		this.batteryFactor = batteryFactor;
	}

	public LilyBrushOperationMode(byte [] rawData) {
		if(rawData.length != kDataSize) new Exception("Invalid data size");
		if(LilyRoutineData.debugRoutineRawData) {
			DebugHelper.loggingDump(rawData);
		}

		// Each motor drive takes 4 bytes, so after the loop location is 12, and bytes 12, 13 and
		// 14 remain to be read.
		int location = 0;
		for (int i = 0; i < kMotorDriveCount; i++) {
			byte [] tempValue = ByteUtils.copy(rawData,location, location + LilyMotorDrive.kDataSize);
			motorDrive.add(new LilyMotorDrive(tempValue));
			location = location + LilyMotorDrive.kDataSize;
		}

		byte value = rawData[location];
		location++;
		this.strobeSource = LilyStrobeSource.forValue(value);
		// Strobe source and tone type are both decoded from byte 12, and packet rebuilds that byte
		// by adding their raw values.
		this.toneIndex = LilyToneType.forValue(value);
		this.strobeIndex = LilyStrobeType.forValue(rawData[location]);
		location++;
		value = rawData[location];
		this.batteryFactor = new UInt8(value);

	}

	/**
	 * Only legacyFace, radiance and sensitive brushes are graded by remainingStages: 0 to 30 gives
	 * 11, 31 to 35 gives 14, 36 to 45 gives 18, and anything else, negatives included, gives 36.
	 * Every other brush type gets 36, so radiance with 33 stages returns 14 while any other type
	 * with 33 returns 36.
	 */
	public static int calculateBatteryFactor(LilyBrushType brushType, int remainingStages) {
		int returnValue = 36;
		if (brushType == LilyBrushType.legacyFace || brushType == LilyBrushType.radiance || brushType == LilyBrushType.sensitive) {
			if (remainingStages >= 0 && remainingStages <= 30) {
				returnValue = 11;
			} else if (remainingStages >= 31 && remainingStages <= 35) {
				returnValue = 14;
			} else if (remainingStages >= 36 && remainingStages <= 45) {
				returnValue = 18;
			} else {
				returnValue = 36;
			}
		}
		return returnValue;
	}

	public List<Byte> packet() {
		List<Byte> returnValue = new ArrayList<>();

		for (LilyMotorDrive motor: motorDrive) {
			returnValue.addAll(motor.packed());
		}
		returnValue.add((byte)(this.strobeSource.getRawValue().getValue() + this.toneIndex.getRawValue().getValue()));
		returnValue.add(this.strobeIndex.getRawValue().getValue());
		returnValue.add(this.batteryFactor.getValue());
		if(returnValue.size() != (kDataSize - kFletcherSize)) new Exception("Invalid data size");
		return returnValue;
	}

	public List<Byte> packetFletcher() {
		List<Byte> returnValue = packet();
		int fletcher8 = LilyFletcher.calculateFletcher8Checksum(returnValue);
		returnValue.add(new UInt8(fletcher8).getValue());
		if(returnValue.size() != kDataSize) new Exception("Invalid data size");
		return returnValue;
	}
}
