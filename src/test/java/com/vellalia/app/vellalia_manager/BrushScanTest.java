/*
 * Queues three scan results on the shadow LE scanner, starts the manager's pairing scan and
 * advances main-looper time until the scan ends. It then checks the address saved in the
 * "UserPreferences" preferences and the local broadcasts sent. These are the only links between
 * the test and the manager, so the three devices are chosen to tell signal strength apart from the
 * pairing flag.
 */
package com.vellalia.app.vellalia_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pairing scan: the platform's scan results reach VellaliaBluetoothManager through the Nordic
 * scanner, which keeps the strongest brush in pairing mode and reports it when the scan ends.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushScanTest {

    /**
     * An advertisement with the handle service UUID and the maker's data (company 0x04EA), whose
     * last byte is the pairing-mode flag.
     */
    private static ScanRecord advertisement(byte pairingMode) {
        UUID uuid = LilyBluetoothGatt.handleServiceUUID;
        // Two AD structures fill the 24 bytes: 1 length + 1 type + 16 UUID bytes, then 1 length +
        // 1 type + 2 company bytes + 2 data bytes.
        ByteBuffer data = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // Each length byte counts the type byte plus the payload, so 17 is 1 + 16 for the 128-bit
        // service UUID list (type 0x07). In little-endian order the UUID goes least significant
        // half first, the reversed byte order BLE uses on air.
        data.put((byte) 17).put((byte) 0x07).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        // 5 is 1 + 2 + 2 for the maker-specific data (type 0xFF): the company ID, a zero byte,
        // then the flag.
        data.put((byte) 5).put((byte) 0xFF).putShort((short) 0x04EA).put((byte) 0x00).put(pairingMode);
        return ScanRecord.parseFromBytes(data.array());
    }

    @Test
    public void strongestBrushInPairingModeIsStoredAndReportedWhenTheScanEnds() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // Stronger, but not in pairing mode; then the brush being paired; then a weak one.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(
                adapter.getRemoteDevice("00:11:22:33:44:01"), advertisement((byte) 0x00), -40, 0));
        // Of the two devices in pairing mode, this one's -50 beats the -75 below it. The -40
        // device above is passed over for its flag of 0, so this device's address is the one
        // expected.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(
                adapter.getRemoteDevice("00:11:22:33:44:02"), advertisement((byte) 0x01), -50, 0));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(
                adapter.getRemoteDevice("00:11:22:33:44:03"), advertisement((byte) 0x01), -75, 0));

        final List<String> broadcasts = new ArrayList<>();
        // Both outcomes are listened for, so a not-found broadcast appears in the failure message
        // instead of leaving only an absence.
        IntentFilter filter = new IntentFilter("vellaliaBluetoothGattFound");
        filter.addAction("vellaliaBluetoothGattNotFound");
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);

        VellaliaBluetoothManager.startScanForDevices();
        // The scan reports only when it ends, so 13 s of main-looper time pass before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));

        assertEquals("00:11:22:33:44:02", application.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                .getString(MainBluetoothManager.K_STORED_BLUETOOTH_DEVICE_ADDRESS, null));
        assertTrue(broadcasts.toString(), broadcasts.contains("vellaliaBluetoothGattFound"));
    }
}
