/*
 * Drives one BluetoothDevice's GATT connection through the inherited MainBluetoothGattManager
 * callbacks and hands device-specific work to a LilyBluetoothGatt. That helper is created in
 * didConnect around the inherited mBluetoothGatt and dropped in didDisconnect, with a local
 * broadcast announcing each change. Between those points, readiness, characteristic discovery,
 * write and update callbacks are forwarded to it after the superclass has handled them.
 */
package com.vellalia.app.vellalia_manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;

import java.util.List;

public class VellaliaBluetoothGattManager extends MainBluetoothGattManager {

	// region Constants
	private static final String TAG = BluetoothManager.class.getSimpleName();
	// endregion Constants

	// region Variables
	public LilyBluetoothGatt mLilyBluetoothGatt;
	public BluetoothDevice mBluetoothDevice;
	// endregion Variables

	// region Constructor / Destroyers

	VellaliaBluetoothGattManager(Context context, BluetoothDevice bluetoothDevice) {
		super(context);

		this.mBluetoothDevice = bluetoothDevice;
	}

	// endregion Constructor / Destroyers

	// region Methods

	public void connect() {
		// Tries the inherited reconnect first and opens a fresh connection to the stored device
		// only when that returns false; canReconnect is set afterwards either way.
		if (!this.reconnect()) {
			this.connectToDevice(this.mBluetoothDevice);
		}
		this.canReconnect = true;
	}

	// endregion Methods

	// region Bluetooth Gatt Callbacks

	// region Device Connection

	@Override
	protected void notifyDeviceReady() {
		super.notifyDeviceReady();
		// Readiness is handled by the superclass first and then passed on, which relies on
		// didConnect having already created the helper.
		this.mLilyBluetoothGatt.setupReady();

	}

	@Override
	protected void didConnect() {
		super.didConnect();
		// Created after super.didConnect, so it wraps whatever mBluetoothGatt the superclass holds
		// at that point.
		this.mLilyBluetoothGatt = new LilyBluetoothGatt(mBluetoothGatt);
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattConnect"));
	}

	@Override
	protected void didDisconnect() {
		super.didDisconnect();
		// Cleared so the helper does not outlive the connection; callbacks forwarded after this
		// point would find it null.
		this.mLilyBluetoothGatt = null;
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattDisconnect"));
	}

	// endregion Device Connection

	// region Discover Characteristics

	@Override
	protected void didDiscoverCharacteristics(List<BluetoothGattCharacteristic> characteristics, BluetoothGattService service) {
		super.didDiscoverCharacteristics(characteristics, service);
		this.mLilyBluetoothGatt.didDiscoverCharacteristics(characteristics, service);
	}

	@Override
	protected void didWriteValueFor(BluetoothGattCharacteristic characteristic, int status) {
		super.didWriteValueFor(characteristic, status);
		this.mLilyBluetoothGatt.didWriteValueFor(characteristic, status);
	}

	@Override
	protected void didUpdateValueFor(BluetoothGattCharacteristic characteristic, int status) {
		super.didUpdateValueFor(characteristic, status);
		this.mLilyBluetoothGatt.didUpdateValueFor(characteristic, status);
	}

	// endregion Discover Characteristics

	// endregion Bluetooth Gatt Callbacks
}
