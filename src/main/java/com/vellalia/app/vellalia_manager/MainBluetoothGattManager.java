/*
 * Wraps one Android GATT client connection and runs a fixed setup sequence after each connect:
 * bonding if the device is unbonded, service discovery, queued descriptor writes that switch on
 * notifications or indications, one read of every readable characteristic, and finally an MTU
 * request whose callback marks the device ready. The two queues are shared by discovery and the
 * callbacks. The head of each queue is the request in flight, and it is removed only when its
 * callback arrives, which then starts the next request, because the Android GATT client accepts
 * one pending request at a time. Subclasses hook in through the empty protected did... and
 * notifyDeviceReady methods. On disconnect the queues are cleared and the connection is either
 * reopened or closed, depending on canReconnect.
 */
package com.vellalia.app.vellalia_manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.SystemClock;

import com.vellalia.app.utils.DebugHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class MainBluetoothGattManager {

    private static final String TAG = BluetoothManager.class.getSimpleName();

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    /**
     * Value 2 equals BluetoothProfile.STATE_CONNECTED, which is what VellaliaBluetoothManager
     * compares mConnectionState against.
     */
    public static final int STATE_CONNECTED = 2;

    private static final int REQUEST_MTU = 23;

    /**
     * Milliseconds passed to SystemClock.sleep, which blocks the calling thread before service
     * inspection, connecting and reconnecting.
     */
    private static final int BLE_DELAY = 2000;

    /**
     * UUID of the standard Client Characteristic Configuration descriptor (0x2902), the descriptor
     * a client writes to switch on notifications or indications.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    protected BluetoothGatt mBluetoothGatt;
    protected Context mContext;

    /**
     * Public so VellaliaBluetoothManager can read it directly.
     */
    public int mConnectionState = STATE_DISCONNECTED;
    /**
     * Read when a disconnect arrives: true reopens the same BluetoothGatt, false closes it and
     * drops the reference.
     */
    public boolean canReconnect = true;
    /**
     * Reset on every connect and set only in onMtuChanged, so the MTU request and
     * notifyDeviceReady happen once per connection.
     */
    private boolean isDeviceReady = false;
    private int lastBoundState = BluetoothDevice.BOND_NONE;

    /**
     * The head is the descriptor write currently in flight; it is removed only in
     * onDescriptorWrite.
     */
    private Queue<BluetoothGattDescriptor> descriptorWriteQueue = new LinkedList<BluetoothGattDescriptor>();
    /**
     * The head is the read currently in flight; it is removed only in onCharacteristicRead. Reads
     * start only after the descriptor queue is empty.
     */
    private Queue<BluetoothGattCharacteristic> characteristicReadQueue = new LinkedList<BluetoothGattCharacteristic>();

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                isDeviceReady = false;
                DebugHelper.log("Connected to GATT server.");
                // Attempts to create a bond with the remote device.
                didConnect();
                // An unbonded device only starts bonding here and services are not discovered yet.
                // When bonding ends, VellaliaBluetoothManager.notifyBluetoothDeviceBond forces a
                // reconnect, and that connect lands in the BOND_BONDED branch. During BOND_BONDING
                // neither branch runs.
                lastBoundState = mBluetoothGatt.getDevice().getBondState();
                if (lastBoundState == BluetoothDevice.BOND_NONE) {
                    if (mBluetoothGatt.getDevice().createBond()) {
                        // Listening for bonding process.
                        DebugHelper.log("Start the bonding (pairing) process with the remote device.");
                    } else {
                        DebugHelper.log("Fail to start the bonding (pairing) process with the remote device.");
                    }
                } else if (lastBoundState == BluetoothDevice.BOND_BONDED){
                    // Attempts to discover services after successful connection.
                    DebugHelper.log("Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                // Requests in flight never complete after a disconnect, so stale heads would block
                // the next connection's chain.
                descriptorWriteQueue.clear();
                characteristicReadQueue.clear();
                DebugHelper.log("Disconnected from GATT server.");
                didDisconnect();
                if (canReconnect) {
                    DebugHelper.log("Forcing reconnect to GATT server.");
                    reconnect();
                } else {
                    gatt.close();
                    mBluetoothGatt = null;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed discovery nothing is queued, so the setup chain does not start.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Wait device to be ready
                SystemClock.sleep(BLE_DELAY);
                // Inform about discovered services
                for (BluetoothGattService gattService : getSupportedGattServices()) {
                    String serviceUUID = gattService.getUuid().toString();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                        String characteristicUUID = gattCharacteristic.getUuid().toString();

                        // Readable characteristics are queued whether or not they have a
                        // configuration descriptor.
                        if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            characteristicReadQueue.add(gattCharacteristic);
                        }
                        BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
                        // A characteristic without a configuration descriptor still gets its read,
                        // but no notification setup.
                        if (gattDescriptor == null) {
                            continue;
                        }
                        // When a characteristic supports both, notify wins over indicate.
                        if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // Notifications need both the local switch and the remote descriptor
                            // write queued below.
                            setCharacteristicNotification(gattCharacteristic, true);
                            gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            descriptorWriteQueue.add(gattDescriptor);
                        } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                            setCharacteristicNotification(gattCharacteristic, true);
                            gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            descriptorWriteQueue.add(gattDescriptor);
                        }
                    }
                }
                // Runs the per-service subclass hook and then starts the first queued request.
                didDiscoverServices(getSupportedGattServices());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Drops the read that just completed from the head of the queue.
            characteristicReadQueue.remove();
            didUpdateValueFor(characteristic, status);
            // The chain reads one characteristic per callback; once both queues are empty and the
            // device is not yet ready, the MTU is requested.
            if (characteristicReadQueue.size() > 0) {
                mBluetoothGatt.readCharacteristic(characteristicReadQueue.element());
            } else if (!isDeviceReady) {
                // Request the MTU; the device counts as ready once the MTU callback arrives
                DebugHelper.log("Configure MTU to accept write large characteristics packages.");
                // REQUEST_MTU is 23, the default BLE ATT MTU.
                gatt.requestMtu(REQUEST_MTU);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Change callbacks carry no status, so GATT_SUCCESS is reported to the subclass.
            didUpdateValueFor(characteristic, BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            didWriteValueFor(characteristic, status);
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                DebugHelper.log("Callback: Read GATT Descriptor successfully.");
            } else {
                DebugHelper.log("Callback: Error reading GATT Descriptor: " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                DebugHelper.log("Callback: Wrote GATT Descriptor successfully.");
            } else {
                DebugHelper.log("Callback: Error writing GATT Descriptor: " + status);
            }
            // Must queue notification requests
            descriptorWriteQueue.remove();
            // Drains in the same order as didDiscoverServices: all writes, then all reads, then
            // the MTU. For example, two notifying and three readable characteristics run W1, W2,
            // R1, R2, R3, MTU, one callback each.
            if (descriptorWriteQueue.size() > 0) {
            	mBluetoothGatt.writeDescriptor(descriptorWriteQueue.element());
            } else if (characteristicReadQueue.size() > 0) {
            	mBluetoothGatt.readCharacteristic(characteristicReadQueue.element());
            } else if (!isDeviceReady) {
                gatt.requestMtu(REQUEST_MTU);
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            DebugHelper.log("Callback: onReliableWriteCompleted: " + status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            DebugHelper.log("Callback: onMtuChanged: " + mtu + "; status: " + status);
            // Only the first MTU callback of a connection counts, whatever its status, and it
            // fires notifyDeviceReady once.
            if (!isDeviceReady) {
                isDeviceReady = true;
                notifyDeviceReady();
            }
        }
    };

    /**
     * Only stores the context; no connection exists until connectToDevice runs.
     */
    MainBluetoothGattManager(Context context) {
        mContext = context;
    }

    //------------------------------------------------------------------
    //region Parent helper functions

    private void didDiscoverServices(List<BluetoothGattService> gattServices) {
        DebugHelper.log("Bluetooth Gatt discover services.");
        for (BluetoothGattService gattService : gattServices) {
            didDiscoverCharacteristics(gattService.getCharacteristics(), gattService);
        }
        // Starts the chain with the first queued write, or with the first read if there are no
        // writes. If both queues are empty, nothing is started here.
        if (descriptorWriteQueue.size() > 0) {
            mBluetoothGatt.writeDescriptor(descriptorWriteQueue.element());
        } else if (characteristicReadQueue.size() > 0) {
            mBluetoothGatt.readCharacteristic(characteristicReadQueue.element());
        }
    }

    /**
     * Subclass hook called once per discovered service; the base version only logs.
     */
    protected void didDiscoverCharacteristics(List<BluetoothGattCharacteristic> gattCharacteristic, BluetoothGattService gattService) {
        DebugHelper.log("Bluetooth Gatt discover characteristics.");
    }

    protected void didConnect() {}

    protected void didDisconnect() {}

    protected List<BluetoothGattService> getSupportedGattServices() {
        // With no connection an empty list is returned, so the discovery loops do nothing.
        if (mBluetoothGatt == null) return new ArrayList<>();
        return mBluetoothGatt.getServices();
    }

    protected void didUpdateValueFor(BluetoothGattCharacteristic characteristic, int status) {}

    protected void didWriteValueFor(BluetoothGattCharacteristic characteristic, int status) {}

    protected void notifyDeviceReady() {}
    //endregion

    //------------------------------------------------------------------
    //region Child helper functions

    private void writeGattDescriptor(BluetoothGattDescriptor descriptor) {
        descriptorWriteQueue.add(descriptor);

        // Starts the write only if it is the sole entry; otherwise the onDescriptorWrite chain
        // reaches it later.
        if (descriptorWriteQueue.size() == 1) {
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    // Called to read a gatt characteristic
     private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        characteristicReadQueue.add(characteristic);

        // Starts the read only if nothing else is pending, because writes run before reads.
        if ((characteristicReadQueue.size() == 1) && (descriptorWriteQueue.size() == 0)) {
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    private void setCharacteristicNotification(BluetoothGattCharacteristic gattCharacteristic, boolean enabled) {
        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, enabled);
    }

    //endregion

    //------------------------------------------------------------------------
    //region Bluetooth connection initializer functions

    protected void connectToDevice(BluetoothDevice device) {
        if (device == null) {
            DebugHelper.log("Device not found. Unable to connect.");
            return;
        }
        // Wait device to be ready
        SystemClock.sleep(BLE_DELAY);
        DebugHelper.log("Trying to create a new connection.");
        // Closes the previous client so that only one GATT client is held at a time.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection over the LE transport; the result arrives
        // in mGattCallback.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        mConnectionState = STATE_CONNECTING;
    }

    protected boolean reconnect() {
        // Without a BluetoothGatt there is nothing to reopen, so the result is false and the
        // caller must use connectToDevice.
        if (mBluetoothGatt == null) {
            DebugHelper.log("Trying to use an existing mBluetoothGatt for connection.");
            return false;
        }
        // Wait Vellalia to be ready
        SystemClock.sleep(BLE_DELAY);
        // Reuses the existing client, so the same callback object receives the new connection
        // events.
        if (mBluetoothGatt.connect()) {
            mConnectionState = STATE_CONNECTING;
            return true;
        } else {
            return false;
        }
    }

    //endregion
}
