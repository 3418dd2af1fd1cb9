package standin.brush;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vellalia.app.vellalia_manager.MainBluetoothManager;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

/**
 * STAND-IN for the Lily cleansing brush, a BLE device that is not rebuilt (see README). Through
 * Robolectric's Bluetooth shadows it advertises in pairing mode as VellaliaBluetoothManager's scan
 * filter expects (the handle service UUID, maker 0x04EA, last byte 0x01), serves the Lily GATT
 * services (handle, brush, use log, fault log, routines, name, device information) and answers each
 * write as the brush does: settings are stored and echoed, the battery reading, clock, brush data,
 * use-log and fault-log entries (latest, then previous ones) and the routine list are notified back,
 * routines are stored in and deleted from its four slots, logs are reset. Replies go out on the main
 * looper, like a device's notifications. A test arranges its contents through the public fields,
 * then uses advertising(..) (pairing from the screens) or pairedAndConnected() / connected().
 */
public final class StandInBrush {

    public static final String ADDRESS = "C4:4F:33:6E:0A:01";
    public static final int SLOTS = 4;
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A Lily UUID, E6EExxxx-7EEF-4990-B98E-2E2F2C67D6E9. */
    public static UUID lily(int number) {
        return UUID.fromString(String.format("E6EE%04X-7EEF-4990-B98E-2E2F2C67D6E9", number));
    }

    private static UUID standard(int number) {
        return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805f9b34fb", number));
    }

    // What the brush holds. Tests may arrange it before the app connects.
    public String name = "Lily";
    public int batteryPercent = 80;
    public boolean spaMode;
    public boolean softStart = true;
    public boolean brushTracking;
    public int brushType = 1;     // radiance
    public int cleanseMode = 0;   // mode 1
    public int cleanseType = 4;   // daily
    public int runtime;           // seconds on this brush head
    public int uses;
    /** Use-log entries, newest first, 13 bytes each. */
    public final List<byte[]> useLog = new ArrayList<>();
    /** Fault-log entries, newest first, 9 bytes each. */
    public final List<byte[]> faultLog = new ArrayList<>();
    /** Routine slots: {routine type, brush type}, or null when empty. */
    public final int[][] routines = new int[SLOTS][];
    /** Every write the brush received: the characteristic's Lily number and the bytes. */
    public final List<Map.Entry<Integer, byte[]>> received = new ArrayList<>();

    private long clock = 1_700_000_000L;
    private long clockSetAt = SystemClock.uptimeMillis();
    private int useCursor;
    private int faultCursor;

    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new LinkedHashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Set<UUID> notifying = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public StandInBrush() {
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        service(lily(0x0100), lily(0x0101), write | notify, lily(0x0102), read | notify);
        service(lily(0x0200), lily(0x0201), write, lily(0x0202), read | notify);
        service(lily(0x0300), lily(0x0301), write, lily(0x0302), notify);
        service(lily(0x0400), lily(0x0401), write, lily(0x0402), notify);
        service(lily(0x0500), lily(0x0501), write, lily(0x0502), BluetoothGattCharacteristic.PROPERTY_WRITE,
                lily(0x0503), notify);
        service(lily(0x0600), lily(0x0601), read);
        service(standard(0x180A), standard(0x2A29), read, standard(0x2A24), read, standard(0x2A27), read,
                standard(0x2A26), read);
    }

    private void service(UUID uuid, Object... characteristicsAndProperties) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < characteristicsAndProperties.length; i += 2) {
            int properties = (Integer) characteristicsAndProperties[i + 1];
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic((UUID) characteristicsAndProperties[i],
                    properties, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                c.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            service.addCharacteristic(c);
            characteristics.put(c.getUuid(), c);
        }
        services.add(service);
    }

    // region Scenarios

    /** A brush already paired with the app that comes into range: one call, returns once it is ready. */
    public static StandInBrush connected() {
        return new StandInBrush().pairedAndConnected();
    }

    /**
     * The brush advertises near the phone; in pairing mode (the user held its button) the pairing
     * screens pick it, otherwise they ignore it. Their scan ends after 12 s: idle the main looper
     * that long.
     */
    public StandInBrush advertising(boolean pairingMode) {
        nearby();
        ByteBuffer adv = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        UUID uuid = lily(0x0100);
        adv.put((byte) 17).put((byte) 0x07).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        adv.put((byte) 5).put((byte) 0xFF).putShort((short) 0x04EA).put((byte) 0x00).put((byte) (pairingMode ? 1 : 0));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -50, 0));
        return this;
    }

    /**
     * As if the app paired this brush before: its address is stored, the app connects to it when
     * Bluetooth comes on.
     */
    public StandInBrush paired() {
        nearby();
        shadowOf(application()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        application().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit()
                .putString(MainBluetoothManager.K_STORED_BLUETOOTH_DEVICE_ADDRESS, ADDRESS)
                .putString(MainBluetoothManager.K_STORED_BLUETOOTH_DEVICE_RESETED, name).commit();
        return this;
    }

    /** Bluetooth comes on: the system tells the app, which connects to the brush it stored. */
    public static void bluetoothComesOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
    }

    /** paired(), Bluetooth comes on; returns once the app reports the brush ready and the main looper is idle. */
    public StandInBrush pairedAndConnected() {
        paired();
        bluetoothComesOn();
        runUntilReady();
        return this;
    }

    /** Runs the main looper (one fake second at a time, at most 30) until the app reports the brush ready. */
    public static void runUntilReady() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 30 && !VellaliaBluetoothGatt.isDeviceConnected(); i++) {
            looper.idleFor(Duration.ofSeconds(1));
        }
        looper.idle();
    }

    /**
     * The user finishes a cleanse of the given length: the brush logs the use and notifies a
     * cycle-complete brush event.
     */
    public void finishCycle(int seconds) {
        recordUse(now(), seconds);
        send(0x0202, brushData(6));
    }

    /** Adds a use-log entry, as the brush does after each use. */
    public void recordUse(long timestamp, int seconds) {
        runtime += seconds;
        uses++;
        useLog.add(0, ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putInt((int) timestamp)
                .put((byte) brushType).put((byte) cleanseMode).putShort((short) runtime).putShort((short) seconds)
                .put((byte) cleanseType).put((byte) batteryPercent).put((byte) 0).array());
    }

    /** Adds a fault-log entry (fault type as LilyFaultType: 1 low battery, ...). */
    public void recordFault(long timestamp, int faultType) {
        faultLog.add(0, ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).putInt((int) timestamp)
                .put((byte) faultType).put((byte) 1).putShort((short) runtime).put((byte) 0).array());
    }

    /** The brush's clock, in seconds, as the app last set it. */
    public long now() {
        return clock + (SystemClock.uptimeMillis() - clockSetAt) / 1000;
    }

    // endregion

    // region Connection

    private Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** The adapter on, and the brush known to it (bonded, its connections answered by this stand-in). */
    private void nearby() {
        if (device != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        notifying.clear();
        refreshReadableValues();
        // connectGatt has not returned to the app yet: the link comes up a moment later
        main.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void refreshReadableValues() {
        characteristics.get(lily(0x0601)).setValue(name.getBytes(StandardCharsets.UTF_8));
        characteristics.get(lily(0x0102)).setValue(new byte[]{0, (byte) batteryPercent});
        characteristics.get(lily(0x0202)).setValue(brushData(0));
        characteristics.get(standard(0x2A29)).setValue("Vellalia".getBytes(StandardCharsets.UTF_8));
        characteristics.get(standard(0x2A24)).setValue("LILY-01".getBytes(StandardCharsets.UTF_8));
        characteristics.get(standard(0x2A27)).setValue("1.0".getBytes(StandardCharsets.UTF_8));
        characteristics.get(standard(0x2A26)).setValue("2.4.1".getBytes(StandardCharsets.UTF_8));
    }

    /** Sits between the shadow gatt and the app's callback: passes everything on and answers writes. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifying.add(d.getCharacteristic().getUuid());
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // answered before the app hears of it: its next write reuses the characteristic
            answer((int) (c.getUuid().getMostSignificantBits() >>> 32) & 0xFFFF, c.getValue().clone());
            app.onCharacteristicWrite(g, c, status);
        }
    }

    private void send(int lilyNumber, byte[] value) {
        final BluetoothGatt target = gatt;
        final BluetoothGattCharacteristic c = characteristics.get(lily(lilyNumber));
        main.post(() -> {
            if (target != null && target == gatt && shadowOf(target).isConnected() && notifying.contains(c.getUuid())) {
                c.setValue(value);
                app.onCharacteristicChanged(target, c, value);
            }
        });
    }

    // endregion

    // region Answers

    private void answer(int characteristic, byte[] b) {
        received.add(new AbstractMap.SimpleEntry<>(characteristic, b));
        int command = b[0] & 0xFF;
        switch (characteristic) {
            case 0x0101:
                handle(command, b);
                break;
            case 0x0201:
                if (command == 0x21) send(0x0202, brushData(0));
                break;
            case 0x0301:
                useCursor = command == 0x31 ? 0 : useCursor + 1;
                if (command == 0x33) useLog.clear();
                else send(0x0302, entry(useLog, useCursor, 13));
                break;
            case 0x0401:
                faultCursor = command == 0x41 ? 0 : faultCursor + 1;
                if (command == 0x43) faultLog.clear();
                else send(0x0402, entry(faultLog, faultCursor, 9));
                break;
            case 0x0501:
                if (command == 0x51) send(0x0503, routineList());
                else if (command == 0x53 && (b[2] & 0xFF) < SLOTS) routines[b[2] & 0xFF] = null;
                else if (command == 0x54) Arrays.fill(routines, null);
                break;
            case 0x0502:
                // custom state (routine type, brush type), slot index, padding, cleanse data... (242 bytes)
                if (b.length == 242 && (b[2] & 0xFF) < SLOTS) routines[b[2] & 0xFF] = new int[]{b[0] & 0xFF, b[1] & 0xFF};
                break;
            default:
                break;
        }
    }

    /** Handle control: byte 0 command, byte 4 flag, bytes 4-7 a 32-bit value; replies echo the command. */
    private void handle(int command, byte[] b) {
        ByteBuffer reply = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put(0, (byte) command);
        ByteBuffer in = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        switch (command) {
            case 0x12: spaMode = b[4] == 1; // fall through
            case 0x11: reply.put(4, (byte) (spaMode ? 1 : 0)); break;
            case 0x1C: brushTracking = b[4] == 1; // fall through
            case 0x1B: reply.put(4, (byte) (brushTracking ? 1 : 0)); break;
            case 0x1E: softStart = b[4] == 1; // fall through
            case 0x1D: reply.put(4, (byte) (softStart ? 1 : 0)); break;
            case 0x16: clock = in.getInt(4) & 0xFFFFFFFFL; clockSetAt = SystemClock.uptimeMillis(); // fall through
            case 0x15: reply.putInt(4, (int) now()); break;
            case 0x18:
                if (b[1] == 4 && b[2] == 4) {
                    reply.putInt(0, 0x00040418).putInt(4, batteryReading());
                }
                break;
            case 0x22: runtime = in.getShort(4) & 0xFFFF; break;
            default: reply.putInt(0, 0x0E000101); break;   // invalid command
        }
        send(0x0101, reply.array());
    }

    /** The raw reading the handle reports for batteryPercent (the app shows (1 - raw / 64800) x 100). */
    private int batteryReading() {
        int raw = 648 * (100 - batteryPercent);
        while (raw > 0 && (int) ((1.0 - raw / 64800.0) * 100.0) < batteryPercent) raw--;
        return raw;
    }

    private byte[] brushData(int event) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) brushType).put((byte) cleanseMode)
                .putShort((short) runtime).putShort((short) uses).put((byte) cleanseType).put((byte) event).array();
    }

    /** The entry at the cursor; past the last one, an empty (all-zero) entry. */
    private static byte[] entry(List<byte[]> log, int cursor, int size) {
        return cursor < log.size() ? log.get(cursor) : new byte[size];
    }

    /** Every slot as (routine type, brush type); an empty slot is (0xFF, 0xFF). */
    private byte[] routineList() {
        byte[] list = new byte[SLOTS * 2];
        for (int i = 0; i < SLOTS; i++) {
            list[2 * i] = (byte) (routines[i] == null ? 0xFF : routines[i][0]);
            list[2 * i + 1] = (byte) (routines[i] == null ? 0xFF : routines[i][1]);
        }
        return list;
    }

    // endregion
}
