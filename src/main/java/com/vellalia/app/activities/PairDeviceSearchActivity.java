/*
 * Shows a pulsing search screen while the app looks for a device over Bluetooth, then moves to a
 * success or fail screen when a local broadcast arrives. onCreate registers two receivers on the
 * LocalBroadcastManager and clears the stored connected device. onResume starts the pulse and asks
 * for Bluetooth and coarse location permissions. The scan starts only from onPermissionsGranted; a
 * denial stops it and shows a snackbar that links to the app's settings. onDestroy unregisters
 * both receivers and stops the scan, so the receivers stay active for the whole life of the
 * activity, whether paused or not.
 */
package com.vellalia.app.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.data_managers.DataManager;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class PairDeviceSearchActivity extends BaseActivity {

    /**
     * Fires on "vellaliaBluetoothGattDeviceReady". It records the pairing in DataManager before
     * opening the success screen.
     */
    private BroadcastReceiver bluetoothSuccessfullyPair = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataManager.getInstance().vellaliaPeripheralDevicePaired();
            Intent pairActivity = new Intent(PairDeviceSearchActivity.this, PairDeviceSuccessActivity.class);
            presentActivity(pairActivity, true);
        }
    };

    /**
     * Fires on "vellaliaBluetoothGattNotFound" and opens the fail screen.
     */
    private BroadcastReceiver bluetoothFailPair = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent pairActivity = new Intent(PairDeviceSearchActivity.this, PairDeviceFailActivity.class);
            presentActivity(pairActivity, true);
        }
    };

    @BindView(R.id.pulsator)
    PulsatorLayout   mPulsator;

    private static final String TAG = "PairDeviceSearchActivity";

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_device_search);

        registerNotifications();

        DataManager.getInstance().removeConnectedDevice();
        tagScreenOpen("Bluetooth Pairing - Locating Device", "my account");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pulse restarts and the permission request repeats on every resume, including the
        // return from the settings screen opened by the snackbar's ENABLE action; the scan itself
        // waits for onPermissionsGranted.
        mPulsator.start();

        // Request permissions
        super.requestAppPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
    }

    private void registerNotifications() {
        // Registered in onCreate rather than onResume, so a result broadcast that arrives while
        // another screen covers this one still opens the next screen; the matching unregister
        // calls are in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothSuccessfullyPair, new IntentFilter("vellaliaBluetoothGattDeviceReady"));
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothFailPair, new IntentFilter("vellaliaBluetoothGattNotFound"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothSuccessfullyPair);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothFailPair);
        // Stops scanning on teardown so the search does not outlive the screen that shows its
        // result.
        VellaliaBluetoothManager.getInstance().stopScanForBluetoothDevices();
        super.onDestroy();
    }

    // ---------------------------------------------------------------------------------------------
    // Runtime Permissions
    // ---------------------------------------------------------------------------------------------
    private static final int REQUEST_PERMISSIONS = 20;

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Starts the scan only once permissions are granted; it is called on the class, while
        // stopping goes through getInstance().
        VellaliaBluetoothManager.startScanForDevices();
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        // Stops any scan, then shows an indefinite snackbar with the message stored in
        // mErrorString for this request code; it stays until dismissed or until ENABLE is tapped.
        VellaliaBluetoothManager.getInstance().stopScanForBluetoothDevices();
        Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode), Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings, where the user can grant the
                // permissions; NEW_TASK runs it in its own task, NO_HISTORY drops it once the user
                // leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:" + getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                presentActivity(i, false);
            }
        }).show();
    }

    // Permissions END----------------------------

}
