/*
 * Builds one-byte frames that ask the handle for its latest use-log entry, the previous one, or a
 * reset of the log. Each public method returns a queue entry holding only the command code and the
 * characteristic, which is set to write without response.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.Arrays;

public class LilyUseLogControl {
    /**
     * A frame is the command byte and nothing else.
     */
    public static final int kDataSize = 1;
    private BluetoothGattCharacteristic gattCharacteristic;

    /**
     * forValue maps a received code back and returns invalidUseLogCommand for any code not listed.
     */
    public enum LilyUseLogCommand {
        getLatest(0x31),
        getPrevious(0x32),
        reset(0x33),
        invalidUseLogCommand(0xFF);

        private final UInt8 rawValue;

        LilyUseLogCommand(int rawValue) {
            this.rawValue = new UInt8(rawValue);
        }

        public UInt8 getRawValue() {
            return rawValue;
        }

        public static LilyUseLogCommand forValue(int value) {
            for (final LilyUseLogCommand type : LilyUseLogCommand.values()) {
                if (type.getRawValue().equals(new UInt8(value))) {
                    return type;
                }
            }
            return LilyUseLogCommand.invalidUseLogCommand;
        }
    }

    public LilyUseLogControl(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Shared by all three public requests; they differ only in the code placed in byte 0.
     */
    private LilyBluetoothGatt.QueueEntry requestCommand(LilyUseLogCommand command) {
        byte[] data = new byte[LilyUseLogControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = command.getRawValue().getValue();
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry requestLatestUseLog() {
        return requestCommand(LilyUseLogCommand.getLatest);
    }
    public LilyBluetoothGatt.QueueEntry requestPreviousUseLog() {
        return requestCommand(LilyUseLogCommand.getPrevious);
    }
    public LilyBluetoothGatt.QueueEntry requestResetUseLog() {
        return requestCommand(LilyUseLogCommand.reset);
    }
}
