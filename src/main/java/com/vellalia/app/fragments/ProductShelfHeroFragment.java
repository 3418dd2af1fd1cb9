/*
 * Shows a device card with the device's name and picture, its last sync time, its battery level
 * and its connection state, all read from static getters on VellaliaBluetoothGatt and from the
 * manager's connected device. updateUI does all the view writing. It runs once from prepareUI and
 * again whenever either of two local broadcasts arrives. The receivers are registered in onStart
 * and removed in onStop, so broadcast updates reach the views only while the fragment is started.
 */
package com.vellalia.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ProductShelfHeroFragment extends BaseFragment {

    private static final String TAG = "ProductShelfHeroFragment";

    //// UI && DATA

    @BindView(R.id.background_container)                View mBackgroundContainer;
    @BindView(R.id.gradient_background_image)          ImageView mGradientBackgroundImage;
    @BindView(R.id.device_name)                         TextView mDeviceName;
    @BindView(R.id.device_shadow_image)                ImageView mDeviceShadowImage;
    @BindView(R.id.device_image)                       ImageView mDeviceImage;
    @BindView(R.id.pair_status)                         TextView mPairStatus;
    @BindView(R.id.pair_status_bullet)                       View mPairStatusBullet;
    @BindView(R.id.device_battery_level_icon_image)    ImageView mDeviceBatteryLevelIconImage;
    @BindView(R.id.batteryLevel)                        TextView mBatteryLevel;
    @BindView(R.id.lastSync)                            TextView mLastSync;


    //// METHODS

    @Override
    protected int layoutResource() {
        return R.layout.fragment_product_shelf_hero;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerNotifications();
    }

    /**
     * Mirrors onStart. Both methods use the same activity-scoped LocalBroadcastManager, so the
     * receiver instances that were registered are the ones removed.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterNotifications();
    }

    /**
     * Only asks the connected device, if the manager has one, to refresh its charger level.
     * Nothing changes on screen until updateUI runs again and reads the level.
     */
    @Override
    public void prepareData() {
        VellaliaBluetoothGatt connectedDeviceGatt = VellaliaBluetoothManager.getInstance().connectedDevice();
        if(connectedDeviceGatt != null) {
            connectedDeviceGatt.refreshDeviceChargerLevel();
        }
    }

    /**
     * Views are filled first. Then both images are set to alpha 0 before animate(), because
     * animate() fades from whatever alpha the view already has; they become opaque after an
     * ANIMATION_SHORT delay, over ANIMATION_MEDIUM.
     */
    @Override
    public void prepareUI() {
        updateUI();
        mDeviceShadowImage.setAlpha(0.0f);
        mGradientBackgroundImage.setAlpha(0.0f);
        mGradientBackgroundImage.animate().alpha(1.0f).setStartDelay(Constants.ANIMATION_SHORT).setDuration(Constants.ANIMATION_MEDIUM);
        mDeviceShadowImage.animate().alpha(1.0f).setStartDelay(Constants.ANIMATION_SHORT).setDuration(Constants.ANIMATION_MEDIUM);
    }

    /**
     * Rewrites every status view from current state on each call, so repeated calls just refresh
     * the card. A null from any getter shows R.string.unknown rather than leaving old text.
     */
    public void updateUI() {
        // device name
        mDeviceName.setText( VellaliaBluetoothGatt.getDeviceName() );
        // device image
        mDeviceImage.setImageResource(R.drawable.device_000);
        Integer UTC_LastSyncTimeStamp = VellaliaBluetoothGatt.getLastSyncTimestamp();
        if (UTC_LastSyncTimeStamp != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.getDefault());
            Calendar calendarObject = Calendar.getInstance();
            // The timestamp is in seconds. Multiplying by 1000L widens it to long first:
            // 1,700,000,000 times int 1000 would overflow int, while as long it gives
            // 1,700,000,000,000 ms. Calendar uses the default time zone, so the text shows local
            // time.
            calendarObject.setTimeInMillis(UTC_LastSyncTimeStamp * 1000L);
            String LastSyncTimeStampFormattedDateTimeText = dateFormat.format(calendarObject.getTime());
            // last sync
            mLastSync.setText( LastSyncTimeStampFormattedDateTimeText );
        } else {
            // last sync
            mLastSync.setText( R.string.unknown );
        }
        // Below 33 is low, 33 to 65 is mid and 66 or more is good. For example, 50 gives the mid
        // icon and the text "50%", where %% is a literal percent sign. With no reading, the low
        // icon shows beside the unknown text.
        Integer batteryLevel = VellaliaBluetoothGatt.getDeviceChargerLevel();
        if(batteryLevel != null) {
            // battery level icon
            if(batteryLevel < 33) {
                mDeviceBatteryLevelIconImage.setImageResource( R.drawable.icon_battery_life_low );
            } else if(batteryLevel < 66) {
                mDeviceBatteryLevelIconImage.setImageResource( R.drawable.icon_battery_life_mid );
            } else {
                mDeviceBatteryLevelIconImage.setImageResource( R.drawable.icon_battery_life_good );
            }
            // battery level text
            mBatteryLevel.setText( String.format( Locale.getDefault(), "%d%%", batteryLevel ) );
        } else {
            // battery level icon
            mDeviceBatteryLevelIconImage.setImageResource( R.drawable.icon_battery_life_low );
            // battery level text
            mBatteryLevel.setText(R.string.unknown);
        }
        // There are three outcomes: connected when the GATT reports it, connecting when the
        // manager still holds a device that is not yet connected, and disconnected when it holds
        // none.
        if (VellaliaBluetoothGatt.isDeviceConnected()) {
            mPairStatus.setText(R.string.connected);
            mPairStatusBullet.setBackgroundResource(R.drawable.device_connection_status_connected);
        }
        else {
            VellaliaBluetoothGatt connectedDeviceGatt = VellaliaBluetoothManager.getInstance().connectedDevice();
            if(connectedDeviceGatt != null) { // still connecting
                mPairStatus.setText(R.string.connecting);
                mPairStatusBullet.setBackgroundResource(R.drawable.device_connection_status_connecting);
            }
            else {
                mPairStatus.setText(R.string.disconnected);
                mPairStatusBullet.setBackgroundResource(R.drawable.device_connection_status_disconnected);
            }
        }
    }


    //// NOTIFICATIONS

    private void registerNotifications() {
        // getActivity() is null when the fragment is detached, and registration is then skipped.
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            LocalBroadcastManager.getInstance(parentActivity).registerReceiver(vellaliaBluetoothGattSync, new IntentFilter("vellaliaBluetoothGattSync"));
            LocalBroadcastManager.getInstance(parentActivity).registerReceiver(vellaliaBluetoothGattUpdateValue, new IntentFilter("vellaliaBluetoothGattUpdateValue"));
        }
    }

    private void unregisterNotifications() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(vellaliaBluetoothGattSync);
            LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(vellaliaBluetoothGattUpdateValue);
        }
    }

    /**
     * The action strings in the filters above must match the senders' exactly. updateUI writes to
     * bound views, so it runs only when viewDidLoad is true.
     */
    private BroadcastReceiver vellaliaBluetoothGattSync = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewDidLoad) {
                updateUI();
            }
        }
    };

    private BroadcastReceiver vellaliaBluetoothGattUpdateValue = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewDidLoad) {
                updateUI();
            }
        }
    };
}
