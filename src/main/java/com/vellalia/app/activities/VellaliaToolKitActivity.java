/*
 * Shows the manufacturer, model, revisions, battery, last sync, pair status and brush state of the
 * device known to VellaliaBluetoothManager. The screen refreshes on every resume and whenever one
 * of three local broadcasts arrives. The receivers are registered in onCreate and removed in
 * onDestroy, so they stay active for the whole life of the activity, not just while it is visible.
 * updateUI is the single rendering path: every trigger calls it, and it fills each label from the
 * current device or marks the fields unknown. Four buttons open the log data, routine list and
 * pairing screens through presentActivity.
 */
package com.vellalia.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.data_managers.DataManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Diagnostic screen that shows the state of the connected device and links to the log data screens.
 */
public class VellaliaToolKitActivity extends BaseActivity {
    private static final String TAG = VellaliaToolKitActivity.class.getSimpleName();

    @BindView(R.id.manufacturerNameLabel)
    TextView mManufacturerNameLabel;
    @BindView(R.id.modelNumberLabel)
    TextView mModelNumberLabel;
    @BindView(R.id.hardwareRevisionLabel)
    TextView mHardwareRevisionLabel;
    @BindView(R.id.firmwareRevisionLabel)
    TextView mFirmwareRevisionLabel;
    @BindView(R.id.deviceNameLabel)
    TextView mDeviceNameLabel;
    @BindView(R.id.pairStatusLabel)
    TextView mPairStatusLabel;
    @BindView(R.id.batteryLevelLabel)
    TextView mBatteryLevelLabel;
    @BindView(R.id.lastSyncLabel)
    TextView mLastSyncLabel;
    @BindView(R.id.brushTypeLabel)
    TextView mBrushTypeLabel;
    @BindView(R.id.cleanseModeLabel)
    TextView mCleanseModeLabel;
    @BindView(R.id.brushRuntimeLabel)
    TextView mBrushRuntimeLabel;
    @BindView(R.id.brushLifeTimeLabel)
    TextView mBrushLifeTimeLabel;
    @BindView(R.id.cleanseTypeLabel)
    TextView mCleanseTypeLabel;
    @BindView(R.id.brushEventTypeLabel)
    TextView mBrushEventTypeLabel;

    /**
     * Sets up the layout, marks the toolkit as active and registers the bluetooth receivers.
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //Sets up the activity_vellalia_tool_kit of the app
        setContentView(R.layout.activity_vellalia_tool_kit);
        // toolkitActive is a public field on the DataManager singleton, so any code holding the
        // singleton can see that the toolkit was opened.
        DataManager.getInstance().toolkitActive = true;
        // The receivers call updateUI, which writes to the labels, so they are registered only
        // after the layout is set.
        this.registerNotifications();
    }

    /**
     * Refreshes the UI when the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this covers both the first display and every
        // return to the foreground.
        updateUI();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. Without it, LocalBroadcastManager would
        // keep these receivers, and through them this activity, after the activity is destroyed.
        this.unregisterNotifications();
        super.onDestroy();
    }

    private void registerNotifications() {
        // register broadcast receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothSuccessfullyPair,new IntentFilter("vellaliaBluetoothGattConnect"));
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothFailPair,new IntentFilter("vellaliaBluetoothGattNotFound"));
        LocalBroadcastManager.getInstance(this).registerReceiver(vellaliaBluetoothGattUpdateValue,new IntentFilter("vellaliaBluetoothGattUpdateValue"));
    }

    private void unregisterNotifications() {
        // unregister the broadcast receivers
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothSuccessfullyPair);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothFailPair);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vellaliaBluetoothGattUpdateValue);
    }
    /**
     * Refreshes the UI when the device connects.
     */
    private BroadcastReceiver bluetoothSuccessfullyPair = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }
    };

    /**
     * Refreshes the UI when the device is not found.
     */
    private BroadcastReceiver bluetoothFailPair = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }
    };

    /**
     * Refreshes the UI when a device value is updated.
     */
    private BroadcastReceiver vellaliaBluetoothGattUpdateValue = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }
    };

    /**
     * Updates the current UI to reflect the status of the device
     */
    public void updateUI() {
        // A non-null result is not necessarily connected; the pair status logic below treats that
        // case as connecting. A null result sends every label but last sync to unknown.
        VellaliaBluetoothGatt vellaliaBluetoothGatt = VellaliaBluetoothManager.getInstance().connectedDevice();
        if (vellaliaBluetoothGatt != null) {
            // These identity labels read static getters on VellaliaBluetoothGatt. The charger
            // state and the brush values below are read from the instance returned above.
            mManufacturerNameLabel.setText(VellaliaBluetoothGatt.getDeviceManufacturerName());
            mModelNumberLabel.setText(VellaliaBluetoothGatt.getDeviceModelName());
            mHardwareRevisionLabel.setText(VellaliaBluetoothGatt.getDeviceHardwareRevision());
            mFirmwareRevisionLabel.setText(VellaliaBluetoothGatt.getDeviceFirmwareRevision());
            mDeviceNameLabel.setText(VellaliaBluetoothGatt.getDeviceName());
            // The doubled %% is a literal percent sign, so a level of 80 gives "80%".
            mBatteryLevelLabel.setText(String.format(Locale.getDefault(), "%d%%", VellaliaBluetoothGatt.getDeviceChargerLevel()));

            // In the plink charger state, the text just set is overwritten with the same level
            // plus a suffix, for example "80% (PLink Connected)".
            if (vellaliaBluetoothGatt.getDeviceChargerState() == VellaliaBluetoothGatt.ChargerState.plink) {
                mBatteryLevelLabel.setText(String.format(Locale.getDefault(), "%d%% (PLink Connected)", VellaliaBluetoothGatt.getDeviceChargerLevel()));
            }

            // The timestamp is in seconds. It is widened to long before multiplying by 1000, so
            // 1,500,000,000 becomes 1,500,000,000,000 ms instead of overflowing int, whose maximum
            // is about 2.1 billion.
            Integer timestamp = VellaliaBluetoothGatt.getLastSyncTimestamp();
            // With no timestamp, the label keeps the text it already had.
            if (timestamp != null) {
                // Full month name, two-digit day, and a 12-hour clock with an AM/PM marker,
                // formatted in the default locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis((long) timestamp * 1000);
                String formattedDate = simpleDateFormat.format(calendar.getTime());
                mLastSyncLabel.setText(formattedDate);
            }

            // Each brush field is optional. A null value leaves its label untouched rather than
            // writing unknown, so any earlier value stays on screen.
            if (vellaliaBluetoothGatt.getBrushType() != null) {
                mBrushTypeLabel.setText(vellaliaBluetoothGatt.getBrushType().toString());
            }
            if (vellaliaBluetoothGatt.getCleanseMode() != null) {
                mCleanseModeLabel.setText(vellaliaBluetoothGatt.getCleanseMode().toString());
            }
            if (vellaliaBluetoothGatt.getBrushRuntime() != null) {
                // Runtime and lifetime are formatted as integers with %d, while the other brush
                // fields show their toString.
                mBrushRuntimeLabel.setText(String.format(Locale.getDefault(), "%d", vellaliaBluetoothGatt.getBrushRuntime()));
            }
            if (vellaliaBluetoothGatt.getBrushLifeTime() != null) {
                mBrushLifeTimeLabel.setText(String.format(Locale.getDefault(), "%d", vellaliaBluetoothGatt.getBrushLifeTime()));
            }
            if (vellaliaBluetoothGatt.getCleanseType() != null) {
                mCleanseTypeLabel.setText(vellaliaBluetoothGatt.getCleanseType().toString());
            }
            if (vellaliaBluetoothGatt.getBrushEventType() != null) {
                mBrushEventTypeLabel.setText(vellaliaBluetoothGatt.getBrushEventType().toString());
            }
        } else {
            // The last sync label is not reset here. Pair status is chosen separately below.
            mManufacturerNameLabel.setText(R.string.unknown);
            mModelNumberLabel.setText(R.string.unknown);
            mHardwareRevisionLabel.setText(R.string.unknown);
            mFirmwareRevisionLabel.setText(R.string.unknown);
            mDeviceNameLabel.setText(R.string.unknown);
            mBatteryLevelLabel.setText(R.string.unknown);
            mBrushTypeLabel.setText(R.string.unknown);
            mCleanseModeLabel.setText(R.string.unknown);
            mBrushRuntimeLabel.setText(R.string.unknown);
            mBrushLifeTimeLabel.setText(R.string.unknown);
            mCleanseTypeLabel.setText(R.string.unknown);
            mBrushEventTypeLabel.setText(R.string.unknown);
        }

        // Pair status has three cases: connected when isDeviceConnected is true, connecting when a
        // device is known but not connected, and disconnected otherwise. isDeviceConnected is
        // checked first, so it wins even when connectedDevice returned null.
        if (VellaliaBluetoothGatt.isDeviceConnected()) {
            mPairStatusLabel.setText(R.string.connected);
        } else if (vellaliaBluetoothGatt != null) {
            mPairStatusLabel.setText(R.string.connecting);
        } else {
            mPairStatusLabel.setText(R.string.disconnected);
        }
    }

    /**
     * Opens the use log data screen.
     * @param view the clicked view
     */
    @OnClick(R.id.s001_button)
    public void onClickUseLogData(View view) {
        // Each of the four buttons launches its screen the same way, through presentActivity with
        // false.
        Intent intent = new Intent(this, UseLogDataActivity.class);
        presentActivity(intent, false);
    }

    /**
     * Opens the fault log data screen.
     * @param view the clicked view
     */
    @OnClick(R.id.s002_button)
    public void onClickFaultLogData(View view) {
        Intent intent = new Intent(this, FaultLogDataActivity.class);
        presentActivity(intent, false);
    }

    /**
     * Opens the routine list data screen.
     * @param view the clicked view
     */
    @OnClick(R.id.s003_button)
    public void onClickRoutineListData(View view) {
        Intent intent = new Intent(this, RoutineListDataActivity.class);
        presentActivity(intent, false);
    }

    /**
     * Opens the device pairing screen.
     * @param view the clicked view
     */
    @OnClick(R.id.pair_bluetooth_device_button)
    public void onClickPairBluetoothDevice(View view) {
        Intent intent = new Intent(this, PairDeviceActivity.class);
        presentActivity(intent, false);
    }

    /**
     * Opens the device settings.
     * @param view the clicked view
     */
    @Override
    public void onClickDeviceSettings(View view) {
        super.onClickDeviceSettings(view);
    }
}
