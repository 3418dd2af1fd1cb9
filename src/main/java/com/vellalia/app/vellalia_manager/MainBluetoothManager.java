/*
 * Finds Bluetooth LE peripherals and reports them to subclasses through the empty protected hooks.
 * initialize gets the system adapter, registers a receiver for adapter power and bond changes and
 * gets a scanner. It then calls autoLoad, which either runs a scan that was deferred while
 * Bluetooth was off or reports a device whose address was saved in the "UserPreferences" store.
 * startScanForBluetoothDevices runs a low-latency scan; each result's manufacturer data and RSSI
 * go to didDiscoverDevice, and a timer ends the scan after twelve seconds. The two Boolean flags
 * are the shared state: one blocks overlapping scans, the other remembers a request made while the
 * adapter was disabled.
 */
package com.vellalia.app.vellalia_manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.utils.DebugHelper;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * This class provides tools to scan peripherals
 */
public class MainBluetoothManager {

    /**
     * Scan length in milliseconds: 1000 * 12 = 12000, the delay after which the posted runnable
     * ends the scan.
     */
    private static final long MAX_SCAN_TIME = 1000 * 12; // 12 seconds
    /**
     * autoLoad reads this key from "UserPreferences"; a non-null address stored under it makes
     * autoLoad report that device with the stored flag set.
     */
    public static final String K_STORED_BLUETOOTH_DEVICE_ADDRESS = "StoredBluetoothDeviceAddress";
    public static final String K_STORED_BLUETOOTH_DEVICE_RESETED = "StoredBluetoothDeviceReseted";

    private static final String TAG = BluetoothManager.class.getSimpleName();
    // Bluetooth
    private BluetoothManager mBluetoothManager;
    /**
     * Assigned only in initialize, so it is null until then; startScanForBluetoothDevices checks
     * for that before touching it.
     */
    protected BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScannerCompat scanner;

    // Timeouts
    private Handler mHandler = new Handler();

    // Scanning
    private Boolean scheduleStartScanForBluetoothDevices = false;
    /**
     * True from a successful scan start until stopScanForBluetoothDevices, which makes a second
     * start return early and makes stop do nothing when no scan is running.
     */
    private Boolean scanningForBluetoothDevices = false;


    /**
     * Every system service, receiver registration and preference lookup here goes through the
     * application-wide context from BaseApplication.
     */
    public Context getContext() {
        return BaseApplication.getContext();
    }

    // Scan callback
    private final ScanCallback mScanCallback = new ScanCallback() {
        // Single results take the same path as batched ones; with the 1000 ms report delay set in
        // startScanForBluetoothDevices, matches normally arrive through onBatchScanResults
        // instead.
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            DebugHelper.log("[start] onScanResult");
            processScanResult(result);
            DebugHelper.log("[end] onScanResult");
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            // An empty batch is skipped, so only batches with matches are logged and processed.
            if (!results.isEmpty()) {
                DebugHelper.log("[start] onBatchScanResults: " + results.size() + " matches");
                for (final ScanResult result : results) {
                    processScanResult(result);
                }
                DebugHelper.log("[end] onBatchScanResults");
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            DebugHelper.log("onScanFailed error Code: " + errorCode);
            // A failed scan ends through the normal stop path, which clears the scanning flag,
            // cancels the timeout and fires didStopScanForDevices, so a later start can try again.
            stopScanForBluetoothDevices();
        }
    };

    // Initialization


    public boolean initialize() {
        // Returns false if either the Bluetooth service or its adapter is unavailable, before any
        // receiver is registered or scanner fetched; on success it finishes with autoLoad.
        DebugHelper.log("Initialize bluetooth manager");

        // The service is fetched only on the first call; later calls reuse it but read the adapter
        // again.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        // Register to the Bluetooth events ACTION_STATE_CHANGED -> when bluetooth power on/off
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The receiver is what replays a deferred scan: when the adapter reports STATE_ON it calls
        // autoLoad again.
        getContext().registerReceiver(mBluetoothStateBroadcastReceiver, filter);


        scanner = BluetoothLeScannerCompat.getScanner();

        autoLoad();
        return true;
    }

    /**
     * A pending scheduled scan takes priority; only when none is pending is the saved address
     * used. getRemoteDevice builds a device object from the address without scanning, so the
     * device need not be in range to be reported.
     */
    private void autoLoad() {
        if (scheduleStartScanForBluetoothDevices) {
            // The flag is cleared before starting, so if the adapter is still off,
            // startScanForBluetoothDevices sets it again rather than losing the request.
            scheduleStartScanForBluetoothDevices = false;
            startScanForBluetoothDevices();
        } else {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            String address = sharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_ADDRESS, null);
            if (address != null) {
                DebugHelper.log("Looking for known peripherals");
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                if (device != null) {
                    DebugHelper.log("Known peripherals found");
                    // The true flag tells subclasses this device came from the saved address
                    // rather than from a scan result.
                    didDiscoverDevice(device, true);
                } else {
                    DebugHelper.log("Known peripherals not found");
                }

            }
        }
    }


    // region Scan

    // Override to prepare before scanning starts
    protected void willStartScanForDevices() {
    }


    /**
     * With no adapter it reports a stop; with the adapter off it defers the scan; when already
     * scanning it returns after the willStartScanForDevices hook, which therefore also runs on
     * repeated requests.
     */
    public void startScanForBluetoothDevices() {

        // Stop current scanning
        if (mBluetoothAdapter == null) {
            DebugHelper.log("Unable to obtain a BluetoothAdapter.");

            // stop only reports when a scan was running, so didStopScanForDevices is called
            // explicitly to make sure the hook fires for this failed start.
            stopScanForBluetoothDevices();
            didStopScanForDevices();
            return;
        }

        // Try later if bluetooth is not enabled
        if (!mBluetoothAdapter.isEnabled()) {
            DebugHelper.log("Scheduled");
            // The deferred scan is replayed by autoLoad, either from initialize or from the
            // STATE_ON broadcast.
            scheduleStartScanForBluetoothDevices = true;
            return;
        }

        willStartScanForDevices();

        // Already scanning
        if (scanningForBluetoothDevices) {
            return;
        }
        // The flag is set before startScan and the timer post, so any call arriving during this
        // setup sees a scan already running.
        scanningForBluetoothDevices = true;

        DebugHelper.log("Scanning...");
        didStartScanForDevices();

        // Scanning settings
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        // Start scanning
        DebugHelper.log("Looking for new bluetooth devices");
        // The settings ask for low latency, a 1000 ms report delay and no hardware batching, so
        // the library groups results into one batch per second. The default getFilters returns
        // null, which scans without filters; subclasses can narrow results by overriding it.
        scanner.startScan(getFilters(), settings, mScanCallback);


        // Set scan timeout to stop scanning
        mHandler.postDelayed(new Runnable() {
            // stopScanForBluetoothDevices removes this runnable, so an early stop or a failed scan
            // cancels the timeout.
            @Override
            public void run() {
                // Stop scanning after the timeout
                startScanForConnectedBluetoothDevices();
            }
        }, MAX_SCAN_TIME);
    }

    private void startScanForConnectedBluetoothDevices() {
        DebugHelper.log("Looking for connected/paired peripherals");
        // Connected/paired device lookup is not implemented; this only ends the scan
        Log.e(TAG,"WARNING IMPLEMENTATION NEEDED!");
        // After the timeout this only ends the scan, through the same path as a manual stop.
        stopScanForBluetoothDevices();
    }

    public void stopScanForBluetoothDevices() {

        if (!scanningForBluetoothDevices) {
            return;
        }
        scanningForBluetoothDevices = false;
        // removeCallbacksAndMessages(null) clears every pending post on this handler, which in
        // this class is only the scan timeout.
        mHandler.removeCallbacksAndMessages(null);

        DebugHelper.log("Stopped");

        // Stop scan
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }

        // Post scan
        didStopScanForDevices();
    }

    /**
     * Subclasses override this to restrict which advertisements are reported; null means no
     * filtering.
     */
    protected List<ScanFilter> getFilters() {
        return null;
    }

    /**
     * Results without a scan record are dropped. The manufacturer data is a SparseArray keyed by
     * company identifier, passed on together with the signal strength in dBm.
     */
    private void processScanResult(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();

        if (scanRecord != null) {
            DebugHelper.log(scanRecord.toString());
            SparseArray<byte[]> manufacturer = scanRecord.getManufacturerSpecificData();
            didDiscoverDevice(scanResult.getDevice(), manufacturer, scanResult.getRssi());
        }

    }

    // Override to detect when a device is discovered
    protected void didDiscoverDevice(BluetoothDevice bluetoothDevice, SparseArray<byte[]> manufacturer, int RSSI) {
    }

    /**
     * Called only from autoLoad for a device built from a saved address, with storedDevice true.
     */
    protected void didDiscoverDevice(BluetoothDevice bluetoothDevice, boolean storedDevice) {
    }

    // Override to detect scan start
    protected void didStartScanForDevices() {
    }

    // Override to detect when we stop scanning for devices
    protected void didStopScanForDevices() {
    }

    // endregion

    // region Bluetooth connection management


    protected void notifyBluetoothState() {

    }

    protected void notifyBluetoothDeviceBond(BluetoothDevice bluetoothDevice) {

    }

    // Listen for Bluetooth state changes
    private final BroadcastReceiver mBluetoothStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action is ignored rather than compared.
            if (action == null) {
                return;
            }

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The log shows the adapter's current state, while the switch below uses the state
                // carried in the intent, with ERROR if that extra is missing.
                DebugHelper.log("Bluetooth state: " + mBluetoothAdapter.getState());
                notifyBluetoothState();

                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        DebugHelper.log("Bluetooth state is OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        DebugHelper.log("Bluetooth state is TURNING_ON");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        DebugHelper.log("Bluetooth state is ON");
                        // Turning on runs autoLoad, which replays a scan deferred while the
                        // adapter was off or reports the saved device again.
                        autoLoad();
                        break;
                    case BluetoothAdapter.ERROR:
                        DebugHelper.log("Bluetooth state is ERROR");
                        break;
                    default:
                        break;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                //Device bond state changed
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                DebugHelper.log("Bluetooth bond state changed: " + bluetoothDevice.getName() + " Value " + bluetoothDevice.getAddress() + " Bond state " + bluetoothDevice.getBondState());
                // Subclasses receive the device whose bond state changed and can read its new bond
                // state from it.
                notifyBluetoothDeviceBond(bluetoothDevice);
            }
        }
    };

    // endregion
}
