/*
 * Lets the user change two settings of the connected device, spa mode and soft start, with
 * switches and send them with an update button. onCreate registers a local broadcast receiver,
 * fills the switches from the device without firing listeners, then attaches the switch listener.
 * validateUI enables the update button only when a device is connected and at least one switch
 * differs from the device's value. It runs again on each switch change, sync broadcast and resume.
 * The receiver is unregistered in onDestroy to pair with the registration in onCreate.
 */
package com.vellalia.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.kyleduo.switchbutton.SwitchButton;

public class DeviceSettingsActivity extends BaseActivity {

    private static final String TAG = DeviceSettingsActivity.class.getSimpleName();

    @BindView(R.id.spa_mode_switch)
    SwitchButton spaModeSwitch;
    @BindView(R.id.soft_start_switch)
    SwitchButton softStartSwitch;
    @BindView(R.id.update_settings_button)
    Button updateSettingsButton;

    /**
     * Shared by both switches, so any toggle re-checks whether the update button should be
     * enabled.
     */
    private CompoundButton.OnCheckedChangeListener onSwitchChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            validateUI();
        }
    };

    /**
     * A sync broadcast may change the device's stored values, so the button state is recomputed
     * against them.
     */
    private BroadcastReceiver vellaliaPeripheralSync = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            validateUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        registerNotifications();
        // updateUI sets the switches before their listener is attached and uses setCheckedNoEvent,
        // so the initial values don't trigger validateUI.
        updateUI();

        spaModeSwitch.setOnCheckedChangeListener(onSwitchChange);
        softStartSwitch.setOnCheckedChangeListener(onSwitchChange);

        tagScreenOpen("Device Settings - Mia Smart", "my account");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never calls validateUI, so the first button state comes from here as well as
        // the state on each return to the screen.
        validateUI();
    }

    @Override
    protected void onDestroy() {
        unregisterNotifications();
        super.onDestroy();
    }

    private void updateUI() {
        //Set mode
        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
        // With no connected device, the switches keep their layout defaults.
        if (device != null) {
            spaModeSwitch.setCheckedNoEvent(device.getSpaModeEnabled());
            softStartSwitch.setCheckedNoEvent(device.getSoftStartModeEnabled());
        }
    }

    private void validateUI() {
        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
        boolean isEnabledUpdateButton = false;
        if (device != null) {
            // Example: the device has spa on and soft start off. The user turns spa off, so
            // isSpaModeChanged is true and the button is enabled. Turning spa back on makes both
            // switches match and disables it again.
            boolean isSpaModeChanged = spaModeSwitch.isChecked() != device.getSpaModeEnabled();
            if (isSpaModeChanged || softStartSwitch.isChecked() != device.getSoftStartModeEnabled()) {
                isEnabledUpdateButton = true;
            }
        }
        updateSettingsButton.setEnabled(isEnabledUpdateButton);
    }

    //Registers broadcast receivers
    private void registerNotifications(){
        // Only intents sent through LocalBroadcastManager with this exact action reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(vellaliaPeripheralSync, new IntentFilter("vellaliaBluetoothGattSync"));
    }

    //Unregisters all broadcast receivers
    private void unregisterNotifications(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vellaliaPeripheralSync);
    }

    public void onClickManageDevice(View view){
        Intent intent = new Intent(this, ManageDeviceActivity.class);
        presentActivity(intent, false);
    }

    @OnClick(R.id.update_settings_button)
    public void onClickUpdateSettings(View view){
        VellaliaBluetoothGatt device = VellaliaBluetoothManager.getInstance().connectedDevice();
        if (device != null) {
            // Both values are sent even if only one changed.
            device.setSpaMode(spaModeSwitch.isChecked());
            device.setSoftStartMode(softStartSwitch.isChecked());
            // The button is disabled right away so it can't be pressed again while the
            // confirmation is showing.
            updateSettingsButton.setEnabled(false);

            //Show message confirmation
            showMessage(R.string.device_successfully_updated, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //Close activity
                    onClickClose(null);
                }
            });
        }
        else {
            // Without a connection, nothing is sent and the switches keep the user's choices.
            showMessage(R.string.cant_sync_device_is_not_connected);
        }
    }

    @Override
    public void onClickCancel(View view) {
        super.onClickCancel(view);
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

}
