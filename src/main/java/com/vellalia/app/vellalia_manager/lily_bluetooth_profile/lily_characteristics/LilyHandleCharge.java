/*
 * Holds the handle's charge state and level. Both start at zero until update replaces them from
 * bytes 0 and 1 of a characteristic value.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.utils.parse_byte.UInt8;

public class LilyHandleCharge {


    private BluetoothGattCharacteristic gattCharacteristic;

    /////////////
    // Properties
    public UInt8 state = new UInt8(0);
    public UInt8 level = new UInt8(0);

    public LilyHandleCharge(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
    }

    /**
     * Needs at least two bytes; any further bytes are ignored.
     */
    public void update(byte[] value) {
        this.state = new UInt8(value[0]);
        this.level = new UInt8(value[1]);
    }

}
