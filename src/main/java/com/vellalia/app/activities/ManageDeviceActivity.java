/*
 * Device management screen whose two buttons open the pairing screen and the remove-device
 * confirmation, each without extras.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;

public class ManageDeviceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_manage_device);
	}

	/**
	 * Starts the pairing flow, where permissions are requested before any device search begins.
	 */
	public void onClickPairMyBluetoothDevice(View view) {
		Intent intent = new Intent(this, PairDeviceActivity.class);
		presentActivity(intent, false);
	}

	public void onClickConfirmRemoveDevice(View view) {
		Intent intent = new Intent(this, ConfirmRemoveDeviceActivity.class);
		presentActivity(intent, false);
	}

	@Override
	public boolean isBackButtonVisible() {
		return true;
	}
}
