/*
 * Encodes a custom cleanse routine into the payload for the routine data characteristic. write
 * takes the packet list from packetFletcher, unboxes it into a byte array and pairs it with the
 * characteristic in a queue entry. This characteristic uses the default, acknowledged write type.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyCustomCleanseData;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class LilyRoutineData {
    public static boolean debugRoutineRawData = false;
    public static boolean debugRoutineWriteDataOnDeviceReady = false;

    private BluetoothGattCharacteristic gattCharacteristic;

    public LilyRoutineData(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public LilyBluetoothGatt.QueueEntry write(LilyCustomCleanseData data) {
        List<?> packet = data.packetFletcher();
        // toArray with a Byte array throws ArrayStoreException if any element is not a Byte, and
        // ArrayUtils.toPrimitive throws NullPointerException on a null element.
        byte[] encodedData = ArrayUtils.toPrimitive(packet.toArray(new Byte[packet.size()]));
        return new LilyBluetoothGatt.QueueEntry(encodedData, gattCharacteristic);
    }

}
