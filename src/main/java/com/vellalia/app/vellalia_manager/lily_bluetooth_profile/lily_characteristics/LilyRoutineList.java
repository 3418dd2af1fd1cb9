/*
 * Splits a routine list reply into consecutive two-byte records and builds a LilyCustomState from
 * each, keeping their order.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyCustomState;
import com.vellalia.app.utils.parse_byte.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class LilyRoutineList {
    private BluetoothGattCharacteristic gattCharacteristic;

    public LilyRoutineList(BluetoothGattCharacteristic gattCharacteristic ) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Example: a 7-byte reply gives lengthOf2 = 3, so states are built from bytes 0–1, 2–3 and
     * 4–5, and byte 6 is ignored; an empty or one-byte array yields an empty list. Within the loop
     * k is each slice's start and j its end.
     */
    public List<LilyCustomState> update(byte[] data) {
        int lengthOf2 = data.length / 2;
        List<LilyCustomState> list = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < lengthOf2) {
            int k = j;
            j += 2;
            byte[] stateData = ByteUtils.copy(data, k, j);
            LilyCustomState state = new LilyCustomState(stateData);
            list.add(state);
            i++;
        }
        return list;
    }
}
