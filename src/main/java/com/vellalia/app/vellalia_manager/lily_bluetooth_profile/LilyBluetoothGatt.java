/*
 * Drives one connected Lily device over GATT. Discovery wraps each known characteristic in a
 * helper that builds its commands and parses its replies, and didUpdateValueFor routes each
 * incoming value to a parser that pushes the result into the VellaliaBluetoothGatt base state. All
 * outgoing writes go through one FIFO queue: a write starts only when the queue was empty, or
 * after didWriteValueFor removes the previous one. After setupReady, the next brush value fires
 * notifyDeviceReady, which queues mode reads, the clock set, log and routine list work and a
 * battery read. Use and fault logs are paged by requesting the previous entry after each one
 * arrives, and writes that change the routine list queue a brush, list and clock refresh behind
 * them.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.vellalia_manager.FaultLogData;
import com.vellalia.app.vellalia_manager.RoutineListData;
import com.vellalia.app.vellalia_manager.UseLogData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyBrushControl;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyBrushData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyFaultLogControl;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyFaultLogData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyHandleCharge;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyHandleControl;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineControl;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyRoutineList;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyUseLogControl;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics.LilyUseLogData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyBrushOperationMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyBrushRoutine;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyCleanseData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyCustomCleanseData;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyCustomState;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.LilyMotorDrive;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushClass;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushRoutineEnableStartBeep;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushRoutineNumberOfStages;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseArea;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyOperationMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyStrobeSource;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyStrobeType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyToneType;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.VellaliaRoutineSetting;
import com.vellalia.app.models.VellaliaUseRegion;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.models.UserCustomRoutineSetting;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.ByteUtils;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Holds the state for one device connection: the GATT handle, the helpers created at discovery,
 * the write queue, and the flags and counters that tie replies to earlier requests.
 */
public class LilyBluetoothGatt extends VellaliaBluetoothGatt {

    private static final String TAG = BluetoothManager.class.getSimpleName();

    /**
     * didDiscoverCharacteristics and didUpdateValueFor compare each characteristic UUID against
     * these vendor UUIDs with equals.
     */
    public static final UUID handleServiceUUID = UUID.fromString("E6EE0100-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID handleControlCharacteristicUUID = UUID.fromString("E6EE0101-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID handleChargeCharacteristicUUID = UUID.fromString("E6EE0102-7EEF-4990-B98E-2E2F2C67D6E9");

    private static final UUID brushServiceUUID = UUID.fromString("E6EE0200-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID brushControlCharacteristicUUID = UUID.fromString("E6EE0201-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID brushDataCharacteristicUUID = UUID.fromString("E6EE0202-7EEF-4990-B98E-2E2F2C67D6E9");
    /**
     * A second UUID that discovery and update dispatch treat exactly like
     * brushDataCharacteristicUUID, so brush data under either UUID is parsed the same way.
     */
    private static final UUID brushDataCharacteristicUUIDfix = UUID.fromString("E6EE0202-EEF4-990B-98E2-E2F2C67D6E90");

    private static final UUID useLogServiceUUID = UUID.fromString("E6EE0300-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID useLogControlCharacteristicUUID = UUID.fromString("E6EE0301-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID useLogDataCharacteristicUUID = UUID.fromString("E6EE0302-7EEF-4990-B98E-2E2F2C67D6E9");

    private static final UUID faultLogServiceUUID = UUID.fromString("E6EE0400-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID faultLogControlCharacteristicUUID = UUID.fromString("E6EE0401-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID faultLogDataCharacteristicUUID = UUID.fromString("E6EE0402-7EEF-4990-B98E-2E2F2C67D6E9");

    private static final UUID routineServiceUUID = UUID.fromString("E6EE0500-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID routineControlCharacteristicUUID = UUID.fromString("E6EE0501-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID routineDataCharacteristicUUID = UUID.fromString("E6EE0502-7EEF-4990-B98E-2E2F2C67D6E9");
    private static final UUID routineListCharacteristicUUID = UUID.fromString("E6EE0503-7EEF-4990-B98E-2E2F2C67D6E9");

    private static final UUID customNameServiceUUID = UUID.fromString("E6EE0600-7EEF-4990-B98E-2E2F2C67D6E9");
    /**
     * Its value is decoded as UTF-8 and passed to setDeviceName.
     */
    private static final UUID customNameCharacteristicUUID = UUID.fromString("E6EE0601-7EEF-4990-B98E-2E2F2C67D6E9");

    // Device information
    private static final UUID systemIDCharacteristic = UUID.fromString("00002A23-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Device Information characteristics; didUpdateValueFor decodes model number,
     * manufacturer name, hardware revision and firmware revision as UTF-8 text.
     */
    private static final UUID modelNumberStringCharacteristic = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
    private static final UUID serialNumberStringCharacteristic = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
    private static final UUID firmwareRevisionStringCharacteristic = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
    private static final UUID hardwareRevisionStringCharacteristic = UUID.fromString("00002A27-0000-1000-8000-00805f9b34fb");
    private static final UUID softwareRevisionStringCharacteristic = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    private static final UUID manufacturerNameStringCharacteristic = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb");
    private static final UUID IEEERegulatoryCertificationCharacteristic = UUID.fromString("00002A2A-0000-1000-8000-00805f9b34fb");
    private static final UUID PnPIDCharacteristic = UUID.fromString("00002A50-0000-1000-8000-00805f9b34fb");

    /**
     * Set by writes that change the device's routine list; the next addToWriteQueue call clears it
     * and queues a brush, routine list and clock refresh behind that write.
     */
    private boolean refreshListNeeded = false;
    /**
     * Set when a write to the routine control characteristic starts and cleared by
     * routineListUpdate, so one list reply is applied per such write and other list values are
     * ignored.
     */
    private boolean refreshListCalled = false;
    /**
     * Set by setupReady; the next brush value clears it and calls notifyDeviceReady once.
     */
    private boolean triggerNotifyDeviceReady = false;

    /**
     * The head is the entry currently being written; it stays in the queue until didWriteValueFor
     * removes it.
     */
    private Queue<QueueEntry> characteristicWriteQueue = new LinkedList<>();
    /**
     * When null, processQueueEntry drops entries instead of writing them.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Created in didDiscoverCharacteristics; each stays null if its characteristic was not found,
     * and most methods below check the one they use before queueing a command.
     */
    private LilyHandleControl handleControl;
    private LilyHandleCharge handleCharge;
    private LilyBrushControl brushControl;
    private LilyBrushData brushData;
    private LilyUseLogControl useLogControl;
    private LilyUseLogData useLogData;
    private LilyFaultLogControl faultLogControl;
    private LilyFaultLogData faultLogData;
    private LilyRoutineControl routineControl;
    private LilyRoutineData routineData;
    private LilyRoutineList routineList;

    /**
     * Use log entries received since refreshUseLogData reset it to 0. The entry that arrives once
     * it has reached 16 is the last of the pass, so a full pass delivers 17 entries (counts 0
     * through 16).
     */
    private int useLogIterationCount = 0;
    private final int maxUseLogIteration = 16;

    /**
     * The same paging counter for fault log entries, reset by refreshFaultLogData.
     */
    private int faultLogIterationCount = 0;
    private final int maxFaultLogIteration = 16;

    /**
     * Stores the GATT handle used for every write; the helpers stay null until
     * didDiscoverCharacteristics runs.
     */
    public LilyBluetoothGatt(BluetoothGatt aBluetoothGatt) {
        mBluetoothGatt = aBluetoothGatt;
    }

    /**
     * Scans one service's characteristics, creates a helper for each known UUID and replaces any
     * earlier helper; unknown UUIDs are skipped. Control, routine data and list helpers keep the
     * characteristic because they build writes for it. The brush, use log and fault log data
     * helpers only parse incoming values, so they are built without it.
     */
    public void didDiscoverCharacteristics(List<BluetoothGattCharacteristic> characteristicList, BluetoothGattService gattService) {
        for (BluetoothGattCharacteristic gattCharacteristic : characteristicList) {
            UUID characteristicUUID = gattCharacteristic.getUuid();
            if (handleControlCharacteristicUUID.equals(characteristicUUID)) {
                handleControl = new LilyHandleControl(gattCharacteristic);
            } else if (handleChargeCharacteristicUUID.equals(characteristicUUID)) {
                handleCharge = new LilyHandleCharge(gattCharacteristic);
            } else if (brushControlCharacteristicUUID.equals(characteristicUUID)) {
                brushControl = new LilyBrushControl(gattCharacteristic);
            } else if (brushDataCharacteristicUUID.equals(characteristicUUID) || brushDataCharacteristicUUIDfix.equals(characteristicUUID)) {
                brushData = new LilyBrushData();
            } else if (useLogControlCharacteristicUUID.equals(characteristicUUID)) {
                useLogControl = new LilyUseLogControl(gattCharacteristic);
            } else if (useLogDataCharacteristicUUID.equals(characteristicUUID)) {
                useLogData = new LilyUseLogData();
            } else if (faultLogControlCharacteristicUUID.equals(characteristicUUID)) {
                faultLogControl = new LilyFaultLogControl(gattCharacteristic);
            } else if (faultLogDataCharacteristicUUID.equals(characteristicUUID)) {
                faultLogData = new LilyFaultLogData();
            } else if (routineControlCharacteristicUUID.equals(characteristicUUID)) {
                routineControl = new LilyRoutineControl(gattCharacteristic);
            } else if (routineDataCharacteristicUUID.equals(characteristicUUID)) {
                routineData = new LilyRoutineData(gattCharacteristic);
            } else if (routineListCharacteristicUUID.equals(characteristicUUID)) {
                routineList = new LilyRoutineList(gattCharacteristic);
            }
        }
    }

    /**
     * Pairs the bytes to write with the target characteristic. processQueueEntry sets the value
     * just before writing, so each entry sends its own bytes even when the same characteristic
     * object is queued more than once.
     */
    public static class QueueEntry {
        private byte[] bytes;
        private BluetoothGattCharacteristic gattCharacteristic;

        public QueueEntry(byte[] bytes, BluetoothGattCharacteristic gattCharacteristic) {
            this.bytes = bytes;
            this.gattCharacteristic = gattCharacteristic;
        }
    }

    /**
     * Appends an entry and writes it at once only if the queue was empty; otherwise a write is
     * already in flight, and didWriteValueFor will reach this entry.
     */
    private void addToWriteQueue(QueueEntry queueEntry) {
        characteristicWriteQueue.add(queueEntry);
        // Taken before any refresh entries are appended, so the caller's entry is written ahead of
        // them.
        boolean isFirst = characteristicWriteQueue.size() == 1;

        if (refreshListNeeded) {
            // Cleared before the refresh calls because each of them calls back into this method;
            // clearing first keeps those nested calls from queueing the refresh again.
            refreshListNeeded = false;

            refreshBrushControl();
            refreshRoutineListData();
            refreshDeviceClock();
        }
        if (isFirst) {
            processQueueEntry(queueEntry);
        }
    }

    /**
     * Removes the entry that just finished (the head) and starts the next one. Queue.remove throws
     * NoSuchElementException on an empty queue, so each call must match one write started from
     * this queue.
     */
    private void processWriteQueue() {
        characteristicWriteQueue.remove();
        if (characteristicWriteQueue.size() > 0) {
            processQueueEntry(characteristicWriteQueue.element());
        } else {
            DebugHelper.log("Empty write queue");
        }
    }

    /**
     * Writes one entry's bytes. Without a GATT handle it drops the entry through
     * processWriteQueue, which moves on to the next, so a null handle drains the whole queue
     * through this mutual recursion.
     */
    private void processQueueEntry(QueueEntry queueEntry) {
        if (mBluetoothGatt == null) {
            processWriteQueue();
            return;
        }
        DebugHelper.log("Writing gattCharacteristic with value: ");
        DebugHelper.loggingDump(queueEntry.bytes);
        if (queueEntry.gattCharacteristic.getUuid().equals(routineControlCharacteristicUUID)) {
            // A routine list reply is now expected; routineListUpdate applies the list only while
            // this is set.
            refreshListCalled = true;
        }
        // Setting the value on the characteristic right before the write makes sure this entry's
        // bytes are sent, not those of a later queued entry.
        queueEntry.gattCharacteristic.setValue(queueEntry.bytes);
        mBluetoothGatt.writeCharacteristic(queueEntry.gattCharacteristic);
    }

    /**
     * Called when a write finishes. The queue advances whatever the status, so a failed write is
     * logged and not retried, and the next entry still goes out.
     */
    public void didWriteValueFor(BluetoothGattCharacteristic gattCharacteristic, int status) {
        UUID characteristicUUID = gattCharacteristic.getUuid();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DebugHelper.log(characteristicUUID.toString());
            DebugHelper.loggingDump(gattCharacteristic.getValue());
        } else {
            DebugHelper.log("Error writing GATT characteristic: " + status);
        }
        processWriteQueue();
    }

    /**
     * Routes a value from the device by characteristic UUID. Text characteristics are decoded as
     * UTF-8 into base class setters, and vendor characteristics go to the parsers below. For
     * brush, use log and fault log, a value from the control characteristic goes to the same data
     * parser as one from the data characteristic. Values with a non-success status, and values
     * with unknown UUIDs, change no state.
     */
    public void didUpdateValueFor(BluetoothGattCharacteristic gattCharacteristic, int status) {
        UUID characteristicUUID = gattCharacteristic.getUuid();

        if (status == BluetoothGatt.GATT_SUCCESS) {
            DebugHelper.log(characteristicUUID.toString());
            DebugHelper.loggingDump(gattCharacteristic.getValue());
            if (customNameCharacteristicUUID.equals(characteristicUUID)) {
                setDeviceName(ByteUtils.getString(gattCharacteristic.getValue(), "UTF8"));
            } else if (manufacturerNameStringCharacteristic.equals(characteristicUUID)) {
                setDeviceManufacturerName(ByteUtils.getString(gattCharacteristic.getValue(), "UTF8"));
            } else if (modelNumberStringCharacteristic.equals(characteristicUUID)) {
                setDeviceModelName(ByteUtils.getString(gattCharacteristic.getValue(), "UTF8"));
            } else if (hardwareRevisionStringCharacteristic.equals(characteristicUUID)) {
                setDeviceHardwareRevision(ByteUtils.getString(gattCharacteristic.getValue(), "UTF8"));
            } else if (firmwareRevisionStringCharacteristic.equals(characteristicUUID)) {
                setDeviceFirmwareRevision(ByteUtils.getString(gattCharacteristic.getValue(), "UTF8"));
            } else if (handleControlCharacteristicUUID.equals(characteristicUUID)){
                handleControlUpdate(gattCharacteristic.getValue());
            } else if (handleChargeCharacteristicUUID.equals(characteristicUUID)){
                handleChargeUpdate(gattCharacteristic.getValue());
            } else if (brushControlCharacteristicUUID.equals(characteristicUUID)
                    || brushDataCharacteristicUUID.equals(characteristicUUID)
                    || brushDataCharacteristicUUIDfix.equals(characteristicUUID)){
                brushDataUpdate(gattCharacteristic.getValue());
            } else if (useLogControlCharacteristicUUID.equals(characteristicUUID)
                    || useLogDataCharacteristicUUID.equals(characteristicUUID)){
                useLogDataUpdate(gattCharacteristic.getValue());
            } else if (faultLogControlCharacteristicUUID.equals(characteristicUUID)
                    || faultLogDataCharacteristicUUID.equals(characteristicUUID)){
                faultLogDataUpdate(gattCharacteristic.getValue());
            } else if (routineControlCharacteristicUUID.equals(characteristicUUID)){
                routineControlUpdate(gattCharacteristic.getValue());
            } else if (routineDataCharacteristicUUID.equals(characteristicUUID)){
                routineDataUpdate(gattCharacteristic.getValue());
            } else if (routineListCharacteristicUUID.equals(characteristicUUID)){
                routineListUpdate(gattCharacteristic.getValue());
            }
        } else {
            DebugHelper.log("Error updating GATT characteristic: " + status);
        }
    }

    /**
     * Parses a control reply and applies handleControl.result according to the command it answers.
     * A set and a get of the same setting are applied the same way. For the on/off settings, only
     * a result of exactly 1 counts as enabled, and for the clock the result is stored as the last
     * sync timestamp.
     */
    private void handleControlUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        if (handleControl != null) {
            handleControl.update(gattCharacteristicValue);
            switch (handleControl.command) {
                case setClock:
                case getClock:
                    setLastSyncTimestamp(handleControl.result);
                    break;
                case setSPA:
                case getSPA:
                    setSpaModeEnabled(handleControl.result == 1);
                    break;
                case setBrushTracking:
                case getBrushTracking:
                    setBrushTrackingModeEnabled(handleControl.result == 1);
                    break;
                case setSoftStart:
                case getSoftStart:
                    setSoftStartModeEnabled(handleControl.result == 1);
                    break;
                case getBatteryLevel:
                    double number = handleControl.result;
                    // Converts the raw reading to a percent on a 0 to 64800 scale, where a lower
                    // reading means more charge. For example, 6480 gives (1 - 0.1) * 100 = 90, and
                    // 0 gives 100. The int cast truncates, so 6500 gives 89.97 and then 89.
                    double percentage = (1.0 - number / 64800.0) * 100.0;
                    setDeviceChargerLevel((int)percentage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the raw charge state through ChargerState.forValue and stores the level as an int, in
     * the same charger level that the battery level command sets.
     */
    private void handleChargeUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        if (handleCharge != null) {
            handleCharge.update(gattCharacteristicValue);
            setDeviceChargerState(ChargerState.forValue(handleCharge.state.getValue()));
            setDeviceChargerLevel(handleCharge.level.getInt());
        }
    }

    /**
     * Copies the parsed brush fields into the base state. The ready check runs even when brushData
     * is null, so notifyDeviceReady fires once after setupReady as soon as any non-null brush
     * control or data value arrives.
     */
    private void brushDataUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        if (brushData != null) {
            brushData.update(gattCharacteristicValue);
            setBrushType(brushData.brushType);
            setCleanseMode(brushData.cleanseMode);
            setBrushRuntime(brushData.brushRuntime.getValue());
            setBrushLifeTime(brushData.brushLifeTime.getValue());
            setCleanseType(brushData.cleanseType);
            setBrushEventType(brushData.brushEventType);
        }
        if (triggerNotifyDeviceReady) {
            triggerNotifyDeviceReady = false;
            notifyDeviceReady();
        }
    }

    /**
     * Stores one use log entry and, unless it is the last of the pass, queues a request for the
     * previous one, so entries arrive newest first in a chain of requests and replies. useLogData
     * must already exist from discovery before a value arrives here.
     */
    private void useLogDataUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        useLogData.update(gattCharacteristicValue);

        boolean lastUseLogEntry = false;
        // With the counter reset to 0 by refreshUseLogData, replies 0 to 15 each request another
        // entry, and reply 16 is flagged last for addUseLogData.
        if (useLogIterationCount >= maxUseLogIteration) {
            lastUseLogEntry = true;
        }

        UseLogData useLogDataEntry = new UseLogData(useLogData.timestamp.getValue(),
                useLogData.brushType,
                useLogData.cleanseMode,
                useLogData.brushRunTime.getInt(),
                useLogData.lastRun.getInt(),
                useLogData.cleanseType,
                useLogData.batteryLevel.getInt(),
                useLogData.status.getInt());

        addUseLogData(useLogDataEntry, lastUseLogEntry);

        if (!lastUseLogEntry) {
            if(useLogControl != null) {
                addToWriteQueue(useLogControl.requestPreviousUseLog());
            }
        }
        // Incremented after every entry, so any entry that arrives after the limit is also flagged
        // last.
        useLogIterationCount++;
    }

    /**
     * Same request-previous paging as useLogDataUpdate, applied to fault entries with their own
     * counter; faultLogData must already exist from discovery.
     */
    private void faultLogDataUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        faultLogData.update(gattCharacteristicValue);

        boolean lastFaultLogEntry = false;
        // Replies 0 to 15 after refreshFaultLogData each request another fault entry; reply 16 is
        // flagged last.
        if (faultLogIterationCount >= maxFaultLogIteration) {
            lastFaultLogEntry = true;
        }

        FaultLogData faultLogDataEntry = new FaultLogData(faultLogData.timestamp.getValue(),
                faultLogData.faultType,
                faultLogData.status.getInt());

        addFaultLogData(faultLogDataEntry, lastFaultLogEntry);

        if (!lastFaultLogEntry) {
            if (faultLogControl != null) {
                addToWriteQueue(faultLogControl.requestPreviousFaultLog());
            }
        }
        faultLogIterationCount++;
    }

    private void routineControlUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
    }

    private void routineDataUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        if (routineData != null) {
            new LilyCustomCleanseData(gattCharacteristicValue);
        }
    }

    /**
     * Applies a list reply only when refreshListCalled shows that a routine control write came
     * first, then clears the flag. Each device state becomes a RoutineListData holding its uid and
     * brush type, kept in the order the device sent them.
     */
    private void routineListUpdate(byte[] gattCharacteristicValue) {
        if (gattCharacteristicValue == null) {
            return;
        }
        if (routineList != null) {
            if (refreshListCalled) {
                refreshListCalled = false;
                List<LilyCustomState> array = routineList.update(gattCharacteristicValue);
                List<RoutineListData> routineListDataArray = new ArrayList<>();
                for (LilyCustomState lilyCustomState : array) {
                    RoutineListData routineListData = new RoutineListData(lilyCustomState.uid.getInt(), lilyCustomState.brushType);
                    routineListDataArray.add(routineListData);
                }
                setRoutineListData(routineListDataArray);
            }
        }
    }

    /**
     * Queues a clock read; it is part of the refresh that follows list-changing writes.
     */
    private void refreshDeviceClock() {
        if (handleControl != null) {
            // Get current clock
            addToWriteQueue(handleControl.getDeviceClock());
        }
    }

    /**
     * Queues a brush refresh; its reply reaches brushDataUpdate, which is where setupReady's ready
     * notification fires.
     */
    private void refreshBrushControl() {
        if (brushControl != null) {
            addToWriteQueue(brushControl.refreshData());
        }
    }

    /**
     * Marks the device to be reported ready and queues a brush refresh. notifyDeviceReady runs
     * when a brush value comes back, not here.
     */
    public void setupReady() {
        triggerNotifyDeviceReady = true;
        refreshBrushControl();
    }

    /**
     * Runs the post-connection sequence. A device name of "Unknown" forces a reconnect and queues
     * nothing. Otherwise it queues reads of the three mode states, then the clock set, then either
     * a reset or a refresh of the routine list and both logs, and last a battery read, all sent in
     * that order through the write queue.
     */
    @Override
    public void notifyDeviceReady() {
        super.notifyDeviceReady();
        if (deviceName.equals("Unknown")) {
            VellaliaBluetoothManager.getInstance().forceReconnect();
        } else {
            if (handleControl != null) {
                addToWriteQueue(handleControl.getSpaModeState());
                addToWriteQueue(handleControl.getBrushTrackingModeState());
                addToWriteQueue(handleControl.getSoftStartModeState());
                addToWriteQueue(handleControl.setDeviceClock());
            }

            // Only whether a value exists under this key is checked, not whether it matches
            // deviceName. With no stored value, the routine list and both logs on the device are
            // reset and the name is stored, so later connections refresh them instead.
            String lilyDeviceName = BaseApplication.getContext()
                    .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                    .getString("StoredBluetoothDeviceReseted", null);
            if (lilyDeviceName == null) {
                resetRoutineListData();
                resetUseLogData();
                resetFaultLogData();
                storeValueOnSharedPreferences("StoredBluetoothDeviceReseted", deviceName);
            } else {
                refreshUseLogData();
                refreshFaultLogData();
                refreshRoutineListData();
            }
            refreshDeviceChargerLevel();
        }
    }

    /**
     * Updates the base state and, if connected, queues the write; any reply comes back through
     * handleControlUpdate, which stores the mode from the device's result.
     */
    @Override
    public void setSpaMode(boolean spaMode) {
        super.setSpaMode(spaMode);

        if (!isDeviceConnected()) {
            return;
        }

        if (handleControl != null) {
            addToWriteQueue(handleControl.setSpaModeState(spaMode));
        }
    }

    /**
     * Same pattern as setSpaMode, for the brush tracking setting.
     */
    @Override
    public void setBrushTrackingMode(boolean brushTrackingMode) {
        super.setBrushTrackingMode(brushTrackingMode);

        if (!isDeviceConnected()) {
            return;
        }

        if (handleControl != null) {
            addToWriteQueue(handleControl.setBrushTrackingState(brushTrackingMode));
        }
    }

    /**
     * Same pattern as setSpaMode, for the soft start setting.
     */
    @Override
    public void setSoftStartMode (boolean softStartMode) {
        super.setSoftStartMode(softStartMode);

        if (!isDeviceConnected()) {
            return;
        }

        if (handleControl != null) {
            addToWriteQueue(handleControl.setSoftStartState(softStartMode));
        }
    }

    /**
     * The reply is a getBatteryLevel result, which handleControlUpdate converts to a percent.
     */
    @Override
    public void refreshDeviceChargerLevel() {
        super.refreshDeviceChargerLevel();

        if (!isDeviceConnected()) {
            return;
        }

        if (handleControl != null) {
            addToWriteQueue(handleControl.getBatteryLevel());
        }
    }

    /**
     * Starts a new use log pass; resetting the counter before requesting the latest entry lets the
     * pass run its full 17 entries.
     */
    @Override
    public void refreshUseLogData() {
        super.refreshUseLogData();

        if (!isDeviceConnected()) {
            return;
        }

        if (useLogControl != null) {
            useLogIterationCount = 0;
            addToWriteQueue(useLogControl.requestLatestUseLog());
        }
    }

    /**
     * Queues the device's use log reset; the paging counter is left to refreshUseLogData.
     */
    @Override
    public void resetUseLogData() {
        super.resetUseLogData();

        if (!isDeviceConnected()) {
            return;
        }

        if (useLogControl != null) {
            addToWriteQueue(useLogControl.requestResetUseLog());
        }
    }

    /**
     * Starts a new fault log pass; the counter reset gives it up to 17 entries.
     */
    @Override
    public void refreshFaultLogData() {
        super.refreshFaultLogData();

        if (!isDeviceConnected()) {
            return;
        }

        if (faultLogControl != null) {
            faultLogIterationCount = 0;
            addToWriteQueue(faultLogControl.requestLatestFaultLog());
        }
    }

    @Override
    public void resetFaultLogData() {
        super.resetFaultLogData();

        if (!isDeviceConnected()) {
            return;
        }

        if (faultLogControl != null) {
            addToWriteQueue(faultLogControl.requestResetFaultLog());
        }
    }

    /**
     * Queues the list request whenever routineControl exists. Because it writes the routine
     * control characteristic, processQueueEntry sets refreshListCalled and the next list reply is
     * applied.
     */
    @Override
    public void refreshRoutineListData() {
        super.refreshRoutineListData();

        if (routineControl != null) {
            addToWriteQueue(routineControl.refreshList());
        }
    }

    /**
     * Deletes the entry at its position in routineListDataList, found with indexOf (equals), and
     * sends nothing for an entry that is not in the list. refreshListNeeded makes addToWriteQueue
     * queue a brush, list and clock refresh right after the delete, so the list is read again from
     * the device.
     */
    @Override
    public void removeFromDevice (RoutineListData routineListData) {
        super.removeFromDevice(routineListData);

        if (!isDeviceConnected()) {
            return;
        }

        if (routineControl != null) {
            int index = this.routineListDataList.indexOf(routineListData);
            if (index >= 0){
                this.refreshListNeeded = true;
                addToWriteQueue(routineControl.deleteIndex(new UInt8(index)));
            }
        }
    }

    /**
     * Deletes every routine on the device and, through refreshListNeeded, reads the list again
     * afterwards.
     */
    @Override
    public void resetRoutineListData() {
        super.resetRoutineListData();

        if (!isDeviceConnected()) {
            return;
        }

        if (routineControl != null) {
            refreshListNeeded = true;
            addToWriteQueue(routineControl.deleteAll());
        }
    }

    /**
     * Queues a brush usage value of 0 for the head's type, mapped through LilyBrushType.forValue.
     */
    @Override
    public void resetBrushHead(VellaliaBrushHead brushHead) {
        super.resetBrushHead(brushHead);

        if (!isDeviceConnected()) {
            return;
        }

        if (handleControl != null) {
            LilyBrushType type = LilyBrushType.forValue(brushHead.getLilyProfileBrushHeadType());
            addToWriteQueue(handleControl.setBrushUsage(0, type));
        }
    }

    /**
     * Builds one custom routine and writes it to a device slot chosen by brush type. It returns
     * without writing when not connected, or when the routine, brush head, routine settings or
     * custom settings are null or empty. It queues a delete for each listed routine whose uid
     * equals the routine type, then a delete of the target slot, then the routine data, and
     * refreshListNeeded adds a brush, list and clock refresh behind that.
     */
    @Override
    public void syncronizeUserCustomRoutine(UserCustomRoutine userCustomRoutine) {
        super.syncronizeUserCustomRoutine(userCustomRoutine);

        if (!isDeviceConnected()) {
            return;
        }

        VellaliaRoutine routine = userCustomRoutine.getRoutine();
        if (routine == null) {
            return;
        }
        VellaliaBrushHead brushHead = userCustomRoutine.getBrushHead();
        if (brushHead == null) {
            return;
        }
        List<VellaliaRoutineSetting> settings = routine.getSettings();
        if (settings == null) {
            return;
        }
        if (settings.size() == 0) {
            return;
        }
        List<UserCustomRoutineSetting> userCustomSettings = userCustomRoutine.getCustomSettings();
        if (userCustomSettings == null) {
            return;
        }
        if (userCustomSettings.size() == 0) {
            return;
        }

        // Routine type as a UInt8; it goes into the custom state and is compared below with each
        // listed uid.
        final UInt8 lilyRoutineType = new UInt8(routine.getLilyProfileRoutineType().byteValue());
        // Layout: each routine has 2 cleanse units, each unit has 6 operation modes, and each mode
        // has 3 identical motor drives.
        final int numberOfCleanseUnits = 2;
        final int numberOfCommonDrives = 3;
        final int numberOfBrushOperationModes = 6;
        int slot = 0;
        LilyBrushType lilyBrushType = LilyBrushType.forValue(brushHead.getLilyProfileBrushHeadType());
        // An unknown head type falls back to legacyFace, so slot matching and the battery factor
        // still get a real type.
        if (lilyBrushType == LilyBrushType.brushInvalid) {
            lilyBrushType = LilyBrushType.legacyFace;
        }

        // Picks the device slot: the first entry with the same brush type, or the first empty slot
        // (brushInvalid). The modulo wraps slot so that after a full pass with no match it ends at
        // 0. An empty list also gives 0. Example: [face, body, invalid] with a body brush gives
        // slot 1.
        List<RoutineListData> routineListDataArrayCopy = new ArrayList<>(routineListDataList);
        for (RoutineListData routineListData : routineListDataArrayCopy) {
            if (lilyBrushType == routineListData.getBrushType()) {
                break;
            }
            if(routineListData.getBrushType() == LilyBrushType.brushInvalid) {
                break;
            }
            slot += 1;
            slot %= routineListDataArrayCopy.size();
        }

        // UInt8 slot index sent to the device; slot stays below the list size.
        UInt8 index = new UInt8(slot);
        // First operation mode id of this slot, slot * 2 * 6, so each slot owns 12 consecutive
        // ids; slot 1 starts at 12.
        int indexFactor = slot * numberOfCleanseUnits * numberOfBrushOperationModes;

        LilyBrushRoutineEnableStartBeep enableStartBeep = LilyBrushRoutineEnableStartBeep.disabled;
        // The stage count is the number of custom settings, mapped to the enum by forValue.
        LilyBrushRoutineNumberOfStages numberOfStages = LilyBrushRoutineNumberOfStages.forValue(userCustomSettings.size());
        LilyBrushClass brushClass = LilyBrushClass.small;
        LilyCleanseMode cleanseMode = LilyCleanseMode.smart;

        List<LilyBrushOperationMode> operationModes = new ArrayList<>();
        List<UInt8> areas = new ArrayList<>();
        LilyBrushRoutine brushRoutine1 = null;
        LilyBrushRoutine brushRoutine2 = null;
        for (int i = 0; i < numberOfCleanseUnits; i++) { // Two set of modes
            List<UInt8> durations = new ArrayList<>();
            List<LilyOperationMode> operationMode = new ArrayList<>();
            for (int j = 0; j < numberOfBrushOperationModes; j++) { // Six modes for each set of modes
                // Mode id for unit i, mode j; with slot 1, unit 0 gets 12 to 17 and unit 1 gets 18
                // to 23.
                operationMode.add(LilyOperationMode.forValue(indexFactor + i * numberOfBrushOperationModes + j));
                // Defaults kept by modes beyond the custom settings: zero frequency, intensity,
                // duration and delay, no strobe, a single beep and an invalid cleanse area.
                LilyStrobeSource strobeSource = LilyStrobeSource.disabled;
                LilyStrobeType strobeType = LilyStrobeType.mode1;
                UInt16 frequency = new UInt16(0);
                UInt8 intensity = new UInt8(0);
                UInt8 duration = new UInt8(0);
                UInt8 delay = new UInt8(0);
                LilyToneType toneType = LilyToneType.singleBeep;
                LilyCleanseArea cleanseArea = LilyCleanseArea.cleanseAreaInvalid;
                // Only the first userCustomSettings.size() modes, up to 6, take real values, and
                // settings.get(j) needs settings to hold at least that many entries. Both units
                // read the same indexes j, so they carry the same values and differ only in mode
                // ids.
                if (j < userCustomSettings.size()) {
                    VellaliaRoutineSetting routineSetting = settings.get(j);
                    if (routineSetting != null) {
                        frequency = new UInt16(routineSetting.getFrequency().shortValue());
                        VellaliaUseRegion useRegion = routineSetting.getUseRegion();
                        if (useRegion != null) {
                            cleanseArea = LilyCleanseArea.forValue(useRegion.getLilyProfileCleanseAreaType());
                        }
                    }
                    UserCustomRoutineSetting userCustomRoutineSetting = userCustomSettings.get(j);
                    if (userCustomRoutineSetting != null) {
                        // Intensity, duration and beep count come from the user's setting; a beep
                        // count that maps to toneTypeInvalid falls back to a single beep.
                        intensity = new UInt8(userCustomRoutineSetting.getIntensity().intValue());
                        duration = new UInt8(userCustomRoutineSetting.getDuration().intValue());
                        toneType = LilyToneType.forValue(userCustomRoutineSetting.getNumberOfBeeps());
                        if (toneType == LilyToneType.toneTypeInvalid) {
                            toneType = LilyToneType.singleBeep;
                        }
                    }
                }
                List<LilyMotorDrive> motorDrives = new ArrayList<>();
                // The same frequency, intensity and duration fill all three drives of a mode.
                for (int k = 0; k < numberOfCommonDrives; k++) {
                    LilyMotorDrive motorDrive = new LilyMotorDrive(frequency, intensity, duration);
                    motorDrives.add(motorDrive);
                }
                // The factor depends on brush type and intensity, so the padding modes get the
                // factor for intensity 0.
                int batteryFactor = LilyBrushOperationMode.calculateBatteryFactor(lilyBrushType, intensity.getInt());
                LilyBrushOperationMode brushOperationMode = new LilyBrushOperationMode(motorDrives, strobeSource, toneType, strobeType, new UInt8(batteryFactor));
                // operationModes and areas collect entries across both units, ending with 12 each,
                // in the same order as the mode ids.
                operationModes.add(brushOperationMode);
                durations.add(duration);
                areas.add(cleanseArea.getRawValue());
            }
            // Each unit's routine gets the shared stage count, a disabled start beep, and its 6
            // durations and mode ids; unit 0 becomes brushRoutine1 and unit 1 becomes
            // brushRoutine2.
            LilyBrushRoutine brushRoutine = new LilyBrushRoutine(numberOfStages, enableStartBeep, durations, operationMode);
            if (i == 0) {
                brushRoutine1 = brushRoutine;
            } else {
                brushRoutine2 = brushRoutine;
            }
        }

        LilyCustomState customState = new LilyCustomState(lilyRoutineType, lilyBrushType);
        LilyCleanseData cleanseData = new LilyCleanseData(brushRoutine1, brushClass, new UInt8(1), cleanseMode, brushRoutine2, new UInt8(1));
        // Combines the state, the target slot, the cleanse data and the 12 modes and areas into
        // the payload that routineData.write encodes.
        LilyCustomCleanseData customCleanseData = new LilyCustomCleanseData(customState, index, new UInt8(0), cleanseData, operationModes, areas);

        if (routineControl != null) {
            int position = 0;

            // Delete all with the same uid
            List<RoutineListData> routineListDataArrayCopyZero = new ArrayList<>(routineListDataList);
            for (RoutineListData routineListData : routineListDataArrayCopyZero) {
                // Each listed uid equal to the routine type queues a delete of that entry's
                // position in the list copy.
                if (lilyRoutineType.equals(new UInt8(routineListData.getUid()))) {
                    addToWriteQueue(routineControl.deleteIndex(new UInt8(position)));
                }
                // The modulo resets position to 0 only after the last entry, when the loop ends
                // anyway.
                position += 1;
                position %= routineListDataArrayCopyZero.size();
            }

            // Delete routine at the target index and write new one
            addToWriteQueue(routineControl.deleteIndex(index));
        }

        if (routineData != null) {
            // Set just before the data write, so addToWriteQueue queues the brush, list and clock
            // refresh directly behind it. The list request sets refreshListCalled when it is
            // written, so the updated slots are applied.
            refreshListNeeded = true;
            addToWriteQueue(routineData.write(customCleanseData));
        }
    }
}
