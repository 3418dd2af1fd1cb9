/*
 * Singleton that scans for a Vellalia device and owns the one VellaliaBluetoothGattManager for it,
 * filling in hooks of MainBluetoothManager. The scan filters on manufacturer id and a service
 * UUID. Advertisements in pairing mode with the strongest signal above a floor replace the pending
 * gatt manager and store the device address in preferences. When the scan stops, the chosen device
 * is connected. Scan, result and adapter-state events go out as local broadcasts. A disconnect
 * either keeps the manager for automatic reconnection or drops it and forgets the stored device.
 */
package com.vellalia.app.vellalia_manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ParcelUuid;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.utils.DebugHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;

public class VellaliaBluetoothManager extends MainBluetoothManager {

    private static final String TAG = BluetoothManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VellaliaBluetoothManager sVellaliaBluetoothManagerInstance = null;

    /**
     * Null means no device is chosen; it is set by discovery and cleared by scan start, adapter
     * power-off and a disconnect without reconnection.
     */
    private VellaliaBluetoothGattManager mVellaliaBluetoothGattManager;

    /**
     * String form compared with the "0x%04X" formatting of advertisement keys; MANUFACTURE_ID_INT
     * is the same id as a number for the scan filter.
     */
    private static final String MANUFACTURE_ID = "0x04EA";
    private static final int MANUFACTURE_ID_INT = 0x04EA;

    /**
     * In dBm; a result must be strictly above this to be accepted.
     */
    private static final int MIN_RSSI = -60;
    /**
     * Sentinel below any real RSSI, so the first qualifying advertisement always wins; reset when
     * each scan starts.
     */
    private int vellaliaRSSI = -999;

    public static VellaliaBluetoothManager getInstance() {
        if (sVellaliaBluetoothManagerInstance == null) {
            sVellaliaBluetoothManagerInstance = new VellaliaBluetoothManager();
        }
        return sVellaliaBluetoothManagerInstance;
    }

    public VellaliaBluetoothGatt connectedDevice() {
        // Returns a value only while the manager reports a connected state and holds a non-null
        // mLilyBluetoothGatt.
        if (mVellaliaBluetoothGattManager != null
                && mVellaliaBluetoothGattManager.mConnectionState == BluetoothProfile.STATE_CONNECTED
                && mVellaliaBluetoothGattManager.mLilyBluetoothGatt != null) {
            return mVellaliaBluetoothGattManager.mLilyBluetoothGatt;
        }
        return null;
    }

    @SuppressLint("ApplySharedPref")
    public void removeConnectedDevice() {
        // Disconnects without reconnection, which also drops the manager, then forgets the stored
        // address; commit writes synchronously.
        disconnectVellaliaBluetoothGatt(false);

        final Context context = getContext();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("StoredBluetoothDeviceAddress");
        editor.remove("StoredBluetoothDeviceReseted");
        editor.commit();
    }

    public void forceReconnect() {
        disconnectVellaliaBluetoothGatt(true);
    }

    public static void startScanForDevices() {
        VellaliaBluetoothManager.getInstance().startScanForBluetoothDevices();
    }

    @Override
    protected List<ScanFilter> getFilters() {
        final List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setManufacturerData(
                MANUFACTURE_ID_INT,
                new byte[]{});
        // An all-ones mask makes the service UUID match exactly.
        builder.setServiceUuid(new ParcelUuid(LilyBluetoothGatt.handleServiceUUID), ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF"));
        filters.add(
                builder.build()
        );
        return filters;
    }

    @Override
    protected void willStartScanForDevices() {
        // A connected device is disconnected without reconnection before a new scan; the manager
        // is dropped in every case.
        if (mVellaliaBluetoothGattManager != null && mVellaliaBluetoothGattManager.mConnectionState == BluetoothProfile.STATE_CONNECTED) {
            DebugHelper.log("Disconnecting previous bluetooth device...");
            //Disconnect old Vellalia Bluetooth device
            mVellaliaBluetoothGattManager.canReconnect = false;
            if (mVellaliaBluetoothGattManager.mBluetoothGatt != null) {
                mVellaliaBluetoothGattManager.mBluetoothGatt.disconnect();
            }
        }
        mVellaliaBluetoothGattManager = null;
    }

    @Override
    protected void didStartScanForDevices() {
        vellaliaRSSI = -999;
        mVellaliaBluetoothGattManager = null;
        // Notify user that scanning has started
        final Intent intent = new Intent("vellaliaStartScanForBluetoothDevices");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    protected void didStopScanForDevices() {
        final Intent intent = new Intent("vellaliaStopScanForBluetoothDevices");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // A non-null manager here means an advertisement passed the checks in didDiscoverDevice
        // during this scan.
        if (mVellaliaBluetoothGattManager != null) {
            DebugHelper.log("Vellalia Bluetooth device found");

            // Notify user that device found
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattFound"));

            // Connect to device
            connectToVellaliaBluetoothGatt();
        } else {
            DebugHelper.log("Vellalia Bluetooth device not found");

            // Notify user that device not found
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattNotFound"));
        }
    }

    @Override
    protected void didDiscoverDevice(BluetoothDevice device, SparseArray<byte[]> manufacturerData, final int rssi) {
        for (int i = 0; i < manufacturerData.size(); i++) {

            final byte[] data = manufacturerData.valueAt(i);
            // Formats the company id as four uppercase hex digits, for example key 1258 becomes
            // "0x04EA".
            final String manufacturer = String.format("0x%04X", manufacturerData.keyAt(i));
            // Last byte of the manufacturer data holds the pairing mode state
            final byte pairingModeState = data[data.length - 1];

            DebugHelper.log(String.format(Locale.getDefault(), "Manufacture ID: %1$s, Pairing mode state: %2$d, RSSI: %3$d", manufacturer, pairingModeState, rssi));
            if (manufacturer.equalsIgnoreCase(MANUFACTURE_ID) && pairingModeState == 0x01) {
                // Connect if RSSI is better and is the strongest of all results and minimum RSSI
                if (rssi > vellaliaRSSI && rssi > MIN_RSSI) {
                    vellaliaRSSI = rssi;
                    didDiscoverVellaliaDevice(device);
                }
            }
        }
    }

    @Override
    protected void didDiscoverDevice(BluetoothDevice device, boolean connect) {
        // Replaces any earlier manager; with connect false it only records the device for
        // didStopScanForDevices to connect.
        mVellaliaBluetoothGattManager = new VellaliaBluetoothGattManager(getContext(), device);
        if (connect) {
            connectToVellaliaBluetoothGatt();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void didDiscoverVellaliaDevice(BluetoothDevice device) {
        final String deviceAddress = device.getAddress();
        final Context context = getContext();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every accepted advertisement overwrites the stored address, so the strongest one seen
        // last is kept.
        editor.putString("StoredBluetoothDeviceAddress", deviceAddress);
        editor.commit();
        didDiscoverDevice(device, false);
    }

    @Override
    protected void notifyBluetoothState() {
        final Intent intent = new Intent("vellaliaBluetoothStateChanged");
        // Power-off and turning-off drop the manager; the broadcast carries no extras, so
        // receivers must query the adapter themselves.
        switch (mBluetoothAdapter.getState()) {
            case BluetoothAdapter.STATE_OFF:
                DebugHelper.log("Bluetooth State: Powered off.");
                mVellaliaBluetoothGattManager = null;
                break;
            case BluetoothAdapter.STATE_ON:
                DebugHelper.log("Bluetooth State: Powered on.");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                DebugHelper.log("Bluetooth State: Turning off.");
                mVellaliaBluetoothGattManager = null;
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                DebugHelper.log("Bluetooth State: Turning on.");
                break;
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    protected void notifyBluetoothDeviceBond(BluetoothDevice device) {
        // Bond changes of any device other than the managed one are ignored.
        if (mVellaliaBluetoothGattManager == null) { return; }
        if (mVellaliaBluetoothGattManager.mBluetoothDevice == null) { return; }
        if (!mVellaliaBluetoothGattManager.mBluetoothDevice.equals(device)) { return; }

        // Any final bond state, bonded or none, forces a reconnect; the next connect then runs
        // service discovery if the device is bonded.
        if (device.getBondState() != BluetoothDevice.BOND_BONDING) {
            forceReconnect();
        }
    }

    private void disconnectVellaliaBluetoothGatt(boolean canReconnect) {
        if (mVellaliaBluetoothGattManager != null) {
            // Set before disconnect() so the disconnect callback sees it and either reconnects or
            // closes the client.
            mVellaliaBluetoothGattManager.canReconnect = canReconnect;
            if (mVellaliaBluetoothGattManager.mBluetoothGatt != null) {
                mVellaliaBluetoothGattManager.mBluetoothGatt.disconnect();
            }
            if (!canReconnect) {
                mVellaliaBluetoothGattManager = null;
            }
        }
    }

    private void connectToVellaliaBluetoothGatt() {
        // Does nothing when no device was chosen.
        if (mVellaliaBluetoothGattManager != null) {
            mVellaliaBluetoothGattManager.connect();
        }
    }
}
