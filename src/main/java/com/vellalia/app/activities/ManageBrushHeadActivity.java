/*
 * Shows one of the user's brush heads, chosen by the UID in the launching intent, and a switch
 * that mirrors and sets the brush tracking mode on the connected Bluetooth device. onCreate
 * registers for device sync broadcasts, loads the record, fills the title and reads the device
 * state into the switch before it attaches the change listener. Each later sync broadcast reruns
 * updateUI, and onDestroy unregisters the receiver. The remove and reset buttons pass the same UID
 * on to their confirmation screens.
 */
package com.vellalia.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.models.UserBrushHead;
import com.kyleduo.switchbutton.SwitchButton;

public class ManageBrushHeadActivity extends BaseActivity {

    private UserBrushHead userBrushHead;

    @BindView(R.id.brush_head_title)
    TextView mBrushHeadTitle;

    @BindView(R.id.brush_head_replacement_reminder_switch)
    SwitchButton brushHeadReplacementReminderSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_brush_head);

        registerNotifications();

        prepareData();
        prepareUI();
        updateUI();

        // Attached only after updateUI, so the initial state read from the device is not echoed
        // back to it as a command.
        brushHeadReplacementReminderSwitch.setOnCheckedChangeListener(onSwitchChange);

        tagScreenOpen("Brush Head Settings - " + userBrushHead.getBrushHead().getTitle(), "my account");
    }

    @Override
    protected void onDestroy() {
        unregisterNotifications();
        super.onDestroy();
    }

    public void prepareData() {
        // A missing extra or an unknown UID gives null here, which ends onCreate with an
        // exception.
        userBrushHead = UserBrushHead.findByUID(getIntent().getStringExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID));

        if (userBrushHead == null) {
            throw new RuntimeException("Trying to access a missing user brush head");
        }
    }

    public void prepareUI() {

        mBrushHeadTitle.setText(userBrushHead.getBrushHead().getTitle());
    }

    /**
     * Looks up the connected device on every toggle; with none connected, only a message appears
     * and nothing is sent, while the switch keeps its new position.
     */
    private SwitchButton.OnCheckedChangeListener onSwitchChange = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VellaliaBluetoothManager vellaliaBluetoothManager = VellaliaBluetoothManager.getInstance();
            final VellaliaBluetoothGatt device = vellaliaBluetoothManager.connectedDevice();

            if (device != null) {
                device.setBrushTrackingMode(brushHeadReplacementReminderSwitch.isChecked());
            } else {
                showMessage(R.string.cant_sync_device_is_not_connected);
            }
        }
    };

    private void updateUI() {
        // reflect the connected device's tracking mode without firing the change listener
        final VellaliaBluetoothManager vellaliaBluetoothManager = VellaliaBluetoothManager.getInstance();
        final VellaliaBluetoothGatt device = vellaliaBluetoothManager.connectedDevice();

        if (device != null) {
            // With no connected device, the switch keeps whatever state it already had.
            brushHeadReplacementReminderSwitch.setCheckedNoEvent(device.getBrushTrackingModeEnabled());
        }
    }

    private void registerNotifications() {
        LocalBroadcastManager.getInstance(this).registerReceiver(vellaliaPeripheralSync, new IntentFilter("vellaliaBluetoothGattSync"));
    }

    private void unregisterNotifications() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vellaliaPeripheralSync);
    }

    /**
     * Each "vellaliaBluetoothGattSync" broadcast rereads the device state into the switch.
     */
    private BroadcastReceiver vellaliaPeripheralSync = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }
    };

    public void onClickConfirmRemoveBrushHead(View view) {
        // The UID lets the confirmation screen load the same brush head record through findByUID.
        Intent intent = new Intent(this, ConfirmRemoveBrushHeadActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID, userBrushHead.getUID());
        pushActivity(intent, false);
    }

    public void onClickConfirmResetBrushHead(View view) {
        Intent intent = new Intent(this, ConfirmResetBrushHeadActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID, userBrushHead.getUID());
        pushActivity(intent, false);
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }
}
