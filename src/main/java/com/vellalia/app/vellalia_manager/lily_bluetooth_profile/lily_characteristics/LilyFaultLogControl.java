/*
 * Builds the one-byte write requests for the fault log: get latest, get previous and reset. Each
 * is a QueueEntry pairing the command code with the characteristic. The constructor sets the
 * characteristic to write-without-response, so each request is sent without a reply confirming it.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.Arrays;

public class LilyFaultLogControl {
    // Criteria
    public static final int kDataSize = 1;
    private BluetoothGattCharacteristic gattCharacteristic;


    public LilyFaultLogControl (BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    public enum LilyFaultLogCommand {
        getLatest(0x41),
        getPrevious(0x42),
        reset(0x43),
        invalidFaultLogCommand(0xFF);

        private final UInt8 rawValue;

        LilyFaultLogCommand(int value) {
            this.rawValue = new UInt8(value);
        }

        public UInt8 getRawValue() {
            return rawValue;
        }

        /**
         * The input is wrapped in a UInt8 and compared with every code; a value matching no code
         * returns invalidFaultLogCommand rather than null.
         */
        public static LilyFaultLogCommand forValue(int value) {
            for (LilyFaultLogCommand e : LilyFaultLogCommand.values()) {
                if (e.getRawValue().equals(new UInt8(value))) {
                    return e;
                }
            }

            return invalidFaultLogCommand;
        }
    }

    /**
     * The payload is the command code alone because kDataSize is 1; reset, for example, gives the
     * single byte {0x43}.
     */
    private LilyBluetoothGatt.QueueEntry requestCommand(LilyFaultLogCommand command) {
        // Create byte array
        byte[] data = new byte[kDataSize];
        Arrays.fill(data,(byte)0);

        // Set command
        data[0] = command.getRawValue().getValue();

        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    // commands
    public LilyBluetoothGatt.QueueEntry requestLatestFaultLog() {
        return requestCommand(LilyFaultLogCommand.getLatest);
    }

    public LilyBluetoothGatt.QueueEntry requestPreviousFaultLog() {
        return requestCommand(LilyFaultLogCommand.getPrevious);
    }

    /**
     * The request is queued like the other commands with no write response, so nothing here
     * confirms that the log was cleared.
     */
    public LilyBluetoothGatt.QueueEntry requestResetFaultLog() {
        return requestCommand(LilyFaultLogCommand.reset);
    }
}
