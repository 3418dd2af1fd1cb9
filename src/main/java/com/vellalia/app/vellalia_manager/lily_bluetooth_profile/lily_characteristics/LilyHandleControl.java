/*
 * Builds fixed-size command frames for the handle's control characteristic and decodes its
 * replies. Each request method zeroes a 20-byte buffer, puts a command code in byte 0 and any
 * argument from byte 4 on, then pairs it with the characteristic in a queue entry; none of them
 * sends anything itself. The constructor sets no-response writes on the characteristic, so every
 * queued frame is written without acknowledgement. Replies are passed to update, which leaves the
 * decoded command and value in the public command and result fields for callers to read
 * afterwards.
 */
package com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_characteristics;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.LilyBluetoothGatt;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.parse_byte.ByteUtils;
import com.vellalia.app.utils.parse_byte.UInt16;
import com.vellalia.app.utils.parse_byte.UInt32;
import com.vellalia.app.utils.parse_byte.UInt8;

import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;

public class LilyHandleControl {
    /**
     * Every frame built here has exactly this length; bytes not set by a request method stay zero.
     */
    public static final int kDataSize = 20;
    public BluetoothGattCharacteristic gattCharacteristic;

    /**
     * Matched against the first four reply bytes read as a little-endian 32-bit value.
     * batteryLevel in that byte order is 0x18, 0x04, 0x04, 0x00, the same first three bytes that
     * getBatteryLevel sends.
     */
    public enum LilyHandleCommandStatus {
        success(0),
        batteryLevel(0x040418),
        invalidCommand(0x0E000101),
        invalidData(0x0E000102),
        invalidState(0x0E000103),
        invalidDFUEntry(0x0E000104);
        private final int rawValue;

        LilyHandleCommandStatus(int rawValue) {
            this.rawValue = rawValue;
        }

        public int getRawValue() {
            return rawValue;
        }

        // Unknown status values are treated as success.
        public static LilyHandleCommandStatus forValue(int value) {
            for (final LilyHandleCommandStatus type : LilyHandleCommandStatus.values()) {
                if (type.getRawValue() == value) {
                    return type;
                }
            }
            return LilyHandleCommandStatus.success;
        }
    }

    /**
     * Codes go in byte 0 of a frame. No request method sends getBatteryLevel; update assigns it to
     * relabel a readHandle reply. unknown is what forValue returns for an unmatched code.
     */
    public enum LilyHandleCommand {
        getSPA(0x11),
        setSPA(0x12),
        getDeviceLife(0x13),
        setDeviceLife(0x14),
        getClock(0x15),
        setClock(0x16),
        getDeviceID(0x17),
        readHandle(0x18),
        enterDFU(0x19),
        getBatt(0x1A),
        getBrushTracking(0x1B),
        setBrushTracking(0x1C),
        getSoftStart(0x1D),
        setSoftStart(0x1E),
        getHue(0x1F),
        setHue(0x20),
        resetFlash(0x21),
        setBrushUsage(0x22),
        getBatteryLevel(0x98),
        unknown(0x99);

        private final UInt8 rawValue;

        LilyHandleCommand(int rawValue) {
            this.rawValue = new UInt8(rawValue);
        }

        public UInt8 getRawValue() {
            return rawValue;
        }

        public static LilyHandleCommand forValue(int value) {
            for (final LilyHandleCommand type : LilyHandleCommand.values()) {
                if (type.getRawValue().equals(new UInt8(value))) {
                    return type;
                }
            }
            return LilyHandleCommand.unknown;
        }
    }

    /**
     * result keeps its previous value when a reply decodes nothing or is an error status, so it
     * can hold a value from an earlier reply.
     */
    public LilyHandleCommand command;
    public int result;

    public LilyHandleControl(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
        this.gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }


    /**
     * Shared path for requests with no argument: only byte 0 is set.
     */
    private LilyBluetoothGatt.QueueEntry requestCommand(LilyHandleCommand command) {
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = command.getRawValue().getValue();
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry getSpaModeState() {
        return requestCommand(LilyHandleCommand.getSPA);
    }

    /**
     * Byte 4 carries the flag as 1 or 0; a null Boolean throws NullPointerException when the
     * ternary unboxes it.
     */
    public LilyBluetoothGatt.QueueEntry setSpaModeState(Boolean enabled) {
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyHandleCommand.setSPA.getRawValue().getValue();
        data[4] = (byte) (enabled ? 0x01 : 0x00);
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry getBrushTrackingModeState() {
        return requestCommand(LilyHandleCommand.getBrushTracking);
    }

    public LilyBluetoothGatt.QueueEntry setBrushTrackingState(Boolean enabled) {
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyHandleCommand.setBrushTracking.getRawValue().getValue();
        data[4] = (byte) (enabled ? 0x01 : 0x00);
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry getSoftStartModeState() {
        return requestCommand(LilyHandleCommand.getSoftStart);
    }

    public LilyBluetoothGatt.QueueEntry setSoftStartState(Boolean enabled) {
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyHandleCommand.setSoftStart.getRawValue().getValue();
        data[4] = (byte) (enabled ? 0x01 : 0x00);
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    public LilyBluetoothGatt.QueueEntry getDeviceIdentifier() {
        return requestCommand(LilyHandleCommand.getDeviceID);
    }


    public LilyBluetoothGatt.QueueEntry getDeviceClock() {
        return requestCommand(LilyHandleCommand.getClock);
    }

    /**
     * Sends the current time as whole seconds since the Unix epoch, written from byte 4 by
     * ByteUtils.writeInt.
     */
    public LilyBluetoothGatt.QueueEntry setDeviceClock() {
        long seconds = Calendar.getInstance().getTimeInMillis() / 1000L;
        // Narrowing and comparing back detects overflow: a seconds value above Integer.MAX_VALUE
        // wraps on the cast, no longer equals the long, and the method throws instead of sending a
        // wrong clock.
        int clockValue = (int) seconds;
        if (clockValue != seconds) {
            throw new ArithmeticException("integer overflow");
        }
        UInt32 clock = new UInt32(clockValue);
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyHandleCommand.setClock.getRawValue().getValue();
        ByteUtils.writeInt(data, clock.getValue(), 4);
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    /**
     * Frame layout: command in byte 0, seconds as a 16-bit value from byte 4, brush type code in
     * byte 6.
     */
    public LilyBluetoothGatt.QueueEntry setBrushUsage(int seconds, LilyBrushType type) {
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyHandleCommand.setBrushUsage.getRawValue().getValue();
        ByteUtils.writeShort(data, new UInt16(seconds).getValue(), 4);
        data[6] = type.getRawValue().getValue();
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    /**
     * Battery level is read with the readHandle command plus bytes 1 and 2; update recognises the
     * matching reply by the batteryLevel status.
     */
    public LilyBluetoothGatt.QueueEntry getBatteryLevel() {
        byte[] data = new byte[LilyHandleControl.kDataSize];
        Arrays.fill(data, (byte) 0);
        data[0] = LilyHandleCommand.readHandle.getRawValue().getValue();
        data[1] = 4;
        data[2] = 0x04;
        return new LilyBluetoothGatt.QueueEntry(data, gattCharacteristic);
    }

    /**
     * Byte 0 is taken as the command and bytes 0 to 3 together as the status, so the status value
     * includes the command byte.
     */
    public void update(byte[] data) {
        this.command = LilyHandleCommand.forValue(data[0]);
        LilyHandleCommandStatus status = LilyHandleCommandStatus.forValue(new UInt32(data,0, ByteOrder.LITTLE_ENDIAN).getValue());

        // Since forValue maps every unmatched value to success, only the four invalid codes reach
        // this branch; they are dumped to the debug log, with command already set and result
        // untouched.
        if(status != LilyHandleCommandStatus.success && status != LilyHandleCommandStatus.batteryLevel ) {
            DebugHelper.loggingDump(data);
            return;
        }

        switch (this.command) {
            case getSPA:
            case setSPA:
                // The cast sign-extends the byte, so a flag byte above 0x7F would give a negative
                // result.
                this.result = (int) data[4];
                break;
            case getDeviceLife:
            case setDeviceLife:
                break;
            case getClock:
            case setClock:
                this.result = new UInt32(data,4, ByteOrder.LITTLE_ENDIAN).getValue();
                break;
            case getDeviceID:
                break;
            case readHandle:
                // A readHandle reply carrying the battery status is relabelled as getBatteryLevel,
                // and the 32-bit little-endian value from byte 4 becomes result; any other
                // readHandle reply keeps readHandle and sets no result.
                if (status == LilyHandleCommandStatus.batteryLevel) {
                    this.command = LilyHandleCommand.getBatteryLevel;
                    this.result = new UInt32(data,4, ByteOrder.LITTLE_ENDIAN).getValue();
                }
            case enterDFU:
                break;
            case getBatt:
                break;
            case getBrushTracking:
            case setBrushTracking:
                this.result = (int) data[4];
                break;
            case getSoftStart:
            case setSoftStart:
                this.result = (int) data[4];
                break;
            case getHue:
            case setHue:
                break;
            case resetFlash:
                break;
            case setBrushUsage:
                break;

            default:
                break;

        }
    }
}
