/*
 * Builds 4-byte frames for the routine control characteristic, which is set to write without
 * response. Byte 0 holds a command code and the remaining bytes stay zero, except that deleteIndex
 * puts the routine index in byte 2. Each public method only returns a queue entry pairing the
 * frame with the characteristic.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.Arrays;

public class LilyRoutineControl {
    public static final int kDataSize = 4;
    private BluetoothGattCharacteristic gattCharacteristic;

    /**
     * forValue maps a received code back to a command and returns routineCommandInvalid for any
     * code not listed.
     */
    public enum LilyRoutineCommand {
        refreshList(0x51),
        readIndex(0x52),
        deleteIndex(0x53),
        deleteAll(0x54),
        routineCommandInvalid(0xFF);
        private final UInt8 rawValue;

        LilyRoutineCommand(int rawValue) {
            this.rawValue = new UInt8(rawValue);
        }

        public UInt8 getRawValue() {
            return rawValue;
        }

        public static LilyRoutineCommand forValue(int value) {
            for (final LilyRoutineCommand type : LilyRoutineCommand.values()) {
                if (type.getRawValue().equals(new UInt8(value))) {
                    return type;
                }
            }
            return LilyRoutineCommand.routineCommandInvalid;
        }
    }

    public LilyRoutineControl(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Shared path for commands with no argument: a zeroed frame with only the command byte set.
     */
    private LilyBluetoothGatt.QueueEntry requestCommand(LilyRoutineCommand command) {
        byte[] data = new byte[LilyRoutineControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = command.getRawValue().getValue();
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry refreshList() {
        return requestCommand(LilyRoutineCommand.refreshList);
    }

    /**
     * Byte 1 is set to zero explicitly and the index goes in byte 2, so an index always occupies
     * one byte and byte 3 stays zero.
     */
    public LilyBluetoothGatt.QueueEntry deleteIndex(UInt8 index) {
        byte[] data = new byte[LilyRoutineControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyRoutineCommand.deleteIndex.getRawValue().getValue();
        data[1] = (byte) 0;
        data[2] = index.getValue();
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry deleteAll() {
        return requestCommand(LilyRoutineCommand.deleteAll);
    }
}
