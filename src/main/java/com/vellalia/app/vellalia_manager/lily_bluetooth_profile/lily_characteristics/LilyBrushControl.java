/*
 * Builds write requests for a brush control characteristic. Each command becomes a 4-byte payload
 * whose first byte is the command code and the rest zero, wrapped together with the characteristic
 * in a QueueEntry for LilyBluetoothGatt to send. The constructor switches the characteristic to
 * write-without-response, so the peripheral does not acknowledge these writes.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.Arrays;

public class LilyBrushControl {

    // Lily Criteria
    public static final int kDataSize = 4;
    private BluetoothGattCharacteristic gattCharacteristic;


    public LilyBrushControl (BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);


    }


    public enum LilyBrushCommand {
        refreshData(0x21),
        invalidBrushControl(0xFF);

        private final UInt8 rawValue;

        LilyBrushCommand(int value) {
            this.rawValue = new UInt8(value);
        }

        public UInt8 getRawValue() {
            return rawValue;
        }

        /**
         * The input is wrapped in a UInt8 and compared with each code; a value matching no code
         * gives invalidBrushControl rather than null.
         */
        public static LilyBrushCommand forValue(int value) {
            for (LilyBrushCommand e : LilyBrushCommand.values()) {
                if (e.getRawValue().equals(new UInt8(value))) {
                    return e;
                }
            }
            return invalidBrushControl;
        }
    }

    /**
     * The command code goes in byte 0 and the other three bytes stay zero; refreshData, for
     * example, yields {0x21, 0, 0, 0}.
     */
    private LilyBluetoothGatt.QueueEntry requestCommand(LilyBrushCommand command) {
        byte[] data = new byte[kDataSize];
        Arrays.fill(data,(byte)0);

        data[0] = command.getRawValue().getValue();

        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    // commands
    public LilyBluetoothGatt.QueueEntry refreshData() {
        return requestCommand(LilyBrushCommand.refreshData);
    }

}
