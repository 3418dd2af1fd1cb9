/*
 * Holds the state of a connected device (device information, mode flags, use, fault and routine
 * logs) and tells the rest of the app about changes through local broadcasts. Protected setters
 * are the input path: each updates an in-memory field, several also persist the value to the
 * private "UserPreferences" file, and most then broadcast a generic update. The static device-info
 * getters read back from those preferences rather than from an instance, so they return the last
 * stored values even when no device is connected. Connection readiness combines the manager's
 * connected device with the isDeviceReady flag set by notifyDeviceReady.
 */
package com.vellalia.app.vellalia_manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushEventType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyBrushType;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseMode;
import com.vellalia.app.vellalia_manager.lily_bluetooth_profile.lily_data_types.lily_types.LilyCleanseType;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.UserCustomRoutine;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.ResourceHelper;
import com.vellalia.app.utils.parse_byte.UInt8;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VellaliaBluetoothGatt {

	// region Constants
	private static final String TAG = BluetoothManager.class.getSimpleName();

	/**
	 * Preference keys for persisted device info; the routine list key is public and holds that
	 * list as a JSON array.
	 */
	private static final String K_STORED_BLUETOOTH_DEVICE_NAME = "kStoredBluetoothDeviceName";
	private static final String K_STORED_BLUETOOTH_DEVICE_MANUFACTURER_NAME = "kStoredBluetoothDeviceManufacturerName";
	private static final String K_STORED_BLUETOOTH_DEVICE_MODEL_NAME = "kStoredBluetoothDeviceModelName";
	private static final String K_STORED_BLUETOOTH_DEVICE_FIRMWARE_REVISION = "kStoredBluetoothDeviceFirmwareRevision";
	private static final String K_STORED_BLUETOOTH_DEVICE_HARDWARE_REVISION = "kStoredBluetoothDeviceHardwareRevision";
	private static final String K_STORED_BLUETOOTH_DEVICE_CHARGER_LEVEL = "kStoredBluetoothDeviceChargerLevel";
	private static final String K_STORED_BLUETOOTH_DEVICE_LAST_SYNC_TIMESTAMP = "kStoredBluetoothDeviceLastSyncTimestamp";
	public static final String K_STORED_BLUETOOTH_DEVICE_LAST_ROUTINE_LIST_DATA = "kStoredBluetoothDeviceLastRoutineListData";

	// endregion Constants

	// region Variables

	// Device Info
	private boolean isDeviceReady = false;
	/**
	 * These in-memory strings start as "Unknown" and are written by the setters, but the public
	 * getters ignore them and read preferences instead.
	 */
	protected String deviceName = "Unknown";
	private String deviceManufacturerName = "Unknown";
	private String deviceModelName = "Unknown";
	private String deviceFirmwareRevision = "Unknown";
	private String deviceHardwareRevision = "Unknown";
	/**
	 * Stays null until setDeviceChargerState is called.
	 */
	private ChargerState deviceChargerState;
	private Integer deviceChargerLevel;
	private Integer lastSyncTimestamp;

	// Cleansing Mode
	private Boolean spaModeEnabled = false;
	private Boolean brushTrackingModeEnabled = false;
	private Boolean softStartModeEnabled = false;

	// General Vellalia Info
	private LilyBrushType brushType;
	private LilyCleanseMode cleanseMode;
	private Integer brushRuntime;
	private Integer brushLifeTime;
	private LilyCleanseType cleanseType;
	private LilyBrushEventType brushEventType;

	/**
	 * The log lists start empty and grow only through addUseLogData and addFaultLogData; their
	 * getters hand out these same list objects.
	 */
	private List<UseLogData> useLogDataList = new ArrayList<>();
	private List<FaultLogData> faultLogDataList = new ArrayList<>();
	public List<RoutineListData> routineListDataList = new ArrayList<>();

	public enum ChargerState {
		none(0), plink(1), chargerStateInvalid(0xFF);

		private final UInt8 rawValue;

		ChargerState(int value) {
			this.rawValue = new UInt8(value);
		}

		public UInt8 getRawValue() {
			return rawValue;
		}

		/**
		 * Scans all constants comparing UInt8 wrappers with equals; a value matching no constant
		 * yields chargerStateInvalid rather than null.
		 */
		public static ChargerState forValue(int value) {
			for (ChargerState chargerState : ChargerState.values()) {
				if (chargerState.getRawValue().equals(new UInt8(value))) {
					return chargerState;
				}
			}
			return ChargerState.chargerStateInvalid;
		}

	}

	// endregion Variables

	// region Methods

	// region Local Storage

	@SuppressLint("ApplySharedPref")
	protected void storeValueOnSharedPreferences(String title, Object value) {
		// Every read and write in this class uses this same private "UserPreferences" file, so
		// these keys share it with the stored device address.
		SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Only String and Integer values are written; any other type, or null, puts nothing and
		// keeps the previously stored entry, though commit still runs.
		if (value instanceof  String) {
			editor.putString(title, (String) value);
		}
		else if (value instanceof  Integer) {
			editor.putInt(title, (Integer) value);
		}

		// commit writes synchronously on the calling thread; the lint suppression above covers
		// choosing commit over apply.
		editor.commit();
	}

	// endregion Local Storage

	// region Device Info

	public static boolean isDeviceConnected() {
		// Connected means the manager currently reports a device and that device has received
		// notifyDeviceReady; a linked but not-ready device reports false.
		VellaliaBluetoothGatt vellaliaBluetoothGatt = VellaliaBluetoothManager.getInstance().connectedDevice();
		return (vellaliaBluetoothGatt != null && vellaliaBluetoothGatt.isDeviceReady);
	}

	public static boolean isDevicePaired() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		// Pairing is judged only by whether an address was stored under
		// "StoredBluetoothDeviceAddress"; no live connection is needed.
		return mSharedPreferences.getString("StoredBluetoothDeviceAddress", null) != null;
	}

	public static String getDeviceGattIdentifier() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		String storedDeviceIdentifier = mSharedPreferences.getString("StoredBluetoothDeviceAddress", null);
		// Falls back to the localized unknown string when no address is stored, so callers never
		// get null.
		return storedDeviceIdentifier != null ? storedDeviceIdentifier : ResourceHelper.getString(R.string._unknown);
	}

	public static String getDeviceName() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		String storedDeviceName = mSharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_NAME, null);
		// Stored names may contain NUL characters, which are stripped before returning; with
		// nothing stored, the unknown string is returned.
		return storedDeviceName != null ? storedDeviceName.replace("\0", "") : ResourceHelper.getString(R.string._unknown);
	}

	protected void setDeviceName(String deviceName) {
		this.deviceName = deviceName;

		// Persisting before broadcasting means receivers calling the static getter already see the
		// new name.
		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_NAME, deviceName);

		this.didVellaliaBluetoothGattUpdateValue();
	}

	public static String getDeviceManufacturerName() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		String storedManufacturerName = mSharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_MANUFACTURER_NAME, null);
		return storedManufacturerName != null ? storedManufacturerName : ResourceHelper.getString(R.string._unknown);
	}

	protected void setDeviceManufacturerName(String deviceManufacturerName) {
		this.deviceManufacturerName = deviceManufacturerName;

		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_MANUFACTURER_NAME, deviceManufacturerName);

		this.didVellaliaBluetoothGattUpdateValue();
	}

	public static String getDeviceModelName() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		String storedModelName = mSharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_MODEL_NAME, null);
		return storedModelName != null ? storedModelName : ResourceHelper.getString(R.string._unknown);
	}

	protected void setDeviceModelName(String deviceModelName) {
		this.deviceModelName = deviceModelName;

		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_MODEL_NAME, deviceModelName);

		this.didVellaliaBluetoothGattUpdateValue();
	}

	public static String getDeviceFirmwareRevision() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		String storedFirmwareRevision = mSharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_FIRMWARE_REVISION, null);
		return storedFirmwareRevision != null ? storedFirmwareRevision : ResourceHelper.getString(R.string._unknown);
	}

	protected void setDeviceFirmwareRevision(String deviceFirmwareRevision) {
		this.deviceFirmwareRevision = deviceFirmwareRevision;

		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_FIRMWARE_REVISION, deviceFirmwareRevision);

		this.didVellaliaBluetoothGattUpdateValue();
	}

	public static String getDeviceHardwareRevision() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		String storedHardwareRevision = mSharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_HARDWARE_REVISION, null);
		return storedHardwareRevision != null ? storedHardwareRevision : ResourceHelper.getString(R.string._unknown);
	}

	protected void setDeviceHardwareRevision(String deviceHardwareRevision) {
		this.deviceHardwareRevision = deviceHardwareRevision;
		// Persists the revision but, unlike the other device-info setters, sends no update
		// broadcast.
		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_HARDWARE_REVISION, deviceHardwareRevision);
	}

	public ChargerState getDeviceChargerState() {
		// Held only in memory and never persisted, so it reflects only what the current instance
		// has been told.
		return deviceChargerState;
	}

	protected void setDeviceChargerState(ChargerState deviceChargerState) {
		this.deviceChargerState = deviceChargerState;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public static Integer getDeviceChargerLevel() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		// -1 marks "never stored", so a stored level of -1 would also read back as null.
		Integer storedChargerLevel = mSharedPreferences.getInt(K_STORED_BLUETOOTH_DEVICE_CHARGER_LEVEL, -1);
		return (storedChargerLevel != -1) ? storedChargerLevel : null;
	}

	protected void setDeviceChargerLevel(Integer deviceChargerLevel) {
		this.deviceChargerLevel = deviceChargerLevel;

		// A null level stores nothing, so getDeviceChargerLevel keeps returning the previously
		// persisted level.
		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_CHARGER_LEVEL, this.deviceChargerLevel);

		this.didVellaliaBluetoothGattUpdateValue();
	}

	public static Integer getLastSyncTimestamp() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		// Uses the same -1 sentinel as the charger level: null means no sync time has been stored.
		Integer storedLastSyncTimestamp = mSharedPreferences.getInt(K_STORED_BLUETOOTH_DEVICE_LAST_SYNC_TIMESTAMP, -1);
		return (storedLastSyncTimestamp != -1) ? storedLastSyncTimestamp : null;
	}

	protected void setLastSyncTimestamp(Integer lastSyncTimestamp) {
		this.lastSyncTimestamp = lastSyncTimestamp;
		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_LAST_SYNC_TIMESTAMP, this.lastSyncTimestamp);

		this.didVellaliaBluetoothGattUpdateValue();
	}

	// endregion Device Info

	// region Vellalia Control

	public Boolean getSpaModeEnabled() {
		// The mode flags live only in memory, start false for each new instance, and are changed
		// only through the protected setters.
		return spaModeEnabled;
	}

	protected void setSpaModeEnabled(Boolean spaModeEnabled) {
		this.spaModeEnabled = spaModeEnabled;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public void setSpaMode(boolean enable) {}

	public Boolean getBrushTrackingModeEnabled() {
		return brushTrackingModeEnabled;
	}

	protected void setBrushTrackingModeEnabled(Boolean brushTrackingModeEnabled) {
		this.brushTrackingModeEnabled = brushTrackingModeEnabled;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public void setBrushTrackingMode(boolean enable) {}

	public Boolean getSoftStartModeEnabled() {
		return softStartModeEnabled;
	}

	protected void setSoftStartModeEnabled(Boolean softStartModeEnabled) {
		this.softStartModeEnabled = softStartModeEnabled;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public void setSoftStartMode(boolean enable) {}

	public LilyBrushType getBrushType() {
		return brushType;
	}

	protected void setBrushType(LilyBrushType brushType) {
		this.brushType = brushType;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public LilyCleanseMode getCleanseMode() {
		return cleanseMode;
	}

	protected void setCleanseMode(LilyCleanseMode cleanseMode) {
		this.cleanseMode = cleanseMode;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public Integer getBrushRuntime() {
		return brushRuntime;
	}

	protected void setBrushRuntime(Integer brushRuntime) {
		this.brushRuntime = brushRuntime;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public Integer getBrushLifeTime() {
		return brushLifeTime;
	}

	protected void setBrushLifeTime(Integer brushLifeTime) {
		this.brushLifeTime = brushLifeTime;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public LilyCleanseType getCleanseType() {
		return cleanseType;
	}

	protected void setCleanseType(LilyCleanseType cleanseType) {
		this.cleanseType = cleanseType;
		this.didVellaliaBluetoothGattUpdateValue();
	}

	public LilyBrushEventType getBrushEventType() {
		return brushEventType;
	}

	protected void setBrushEventType(LilyBrushEventType brushEventType) {
		this.brushEventType = brushEventType;

		// A completed cycle gets its own broadcast, sent before the generic update broadcast
		// below.
		if (brushEventType == LilyBrushEventType.cycleComplete) {
			this.didVellaliaBluetoothGattCycleComplete();
		}

		this.didVellaliaBluetoothGattUpdateValue();
	}

	public void resetBrushHead(VellaliaBrushHead vellaliaBrushHead) {}

	public void syncronizeUserCustomRoutine(UserCustomRoutine userCustomRoutine) {}

	public void removeFromDevice(RoutineListData routineListData) {}

	// endregion  Vellalia Control

	// region Use Log

	public List<UseLogData> getUseLogDataList() {
		return useLogDataList;
	}

	protected void addUseLogData(UseLogData useLogData, Boolean shouldNotify) {
		// Duplicates, judged by the entry's equals, are skipped, yet the notification is still
		// sent when requested; shouldNotify must not be null because it is unboxed.
		if (!this.useLogDataList.contains(useLogData)) {
			this.useLogDataList.add(useLogData);
		}

		if (shouldNotify) this.didVellaliaBluetoothGattUpdateUseLogData();
	}

	public List<FaultLogData> getFaultLogDataList() {
		return faultLogDataList;
	}

	protected void addFaultLogData(FaultLogData faultLogData, Boolean shouldNotify) {
		// Same rules as addUseLogData: equals-based duplicate skip, notification regardless of
		// whether anything was added.
		if (!this.faultLogDataList.contains(faultLogData)) {
			this.faultLogDataList.add(faultLogData);
		}

		if (shouldNotify) this.didVellaliaBluetoothGattUpdateFaultLogData();

	}

	public void refreshDeviceChargerLevel() {}

	// endregion Use Log

	// region Routine List

	public static List<RoutineListData> getRoutineListData() {
		SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
		// The routine list survives restarts as JSON. Each call parses it again and returns a new
		// mutable ArrayList, separate from routineListDataList.
		String savedData = mSharedPreferences.getString(K_STORED_BLUETOOTH_DEVICE_LAST_ROUTINE_LIST_DATA, null);
		if (savedData != null) {
			Gson gson = new Gson();
			RoutineListData[] data = gson.fromJson(savedData, RoutineListData[].class);
			return new ArrayList<>(Arrays.asList(data));
		}
		// With nothing stored, callers get an empty list rather than null.
		return new ArrayList<>();
	}

	protected void setRoutineListData(List<RoutineListData> routineListDataList) {
		// Keeps the caller's list object itself, so the caller's later edits show up here and the
		// clear methods below empty the caller's list too.
		this.routineListDataList = routineListDataList;

		Gson gson = new Gson();
		// This JSON is exactly what getRoutineListData parses back into an array.
		String storedRoutineListData = gson.toJson(routineListDataList);

		this.storeValueOnSharedPreferences(K_STORED_BLUETOOTH_DEVICE_LAST_ROUTINE_LIST_DATA, storedRoutineListData);

		// The routine-list broadcast goes out only after the JSON is persisted, so receivers
		// reading getRoutineListData get the new list.
		this.didVellaliaBluetoothGattRoutineListData();
	}

	// endregion Routine List

	// region Hardware Reset

	public void refreshUseLogData() {
		// Each refresh and reset method only empties an in-memory list and sends no broadcast.
		this.useLogDataList.clear();
	}

	public void resetUseLogData() {
		this.useLogDataList.clear();
	}

	public void refreshFaultLogData() {
		this.faultLogDataList.clear();
	}

	public void resetFaultLogData() {
		this.faultLogDataList.clear();
	}

	public void refreshRoutineListData() {
		// The persisted routine JSON is untouched, so getRoutineListData still returns the last
		// stored list after this.
		this.routineListDataList.clear();
	}

	public void resetRoutineListData() {
		this.routineListDataList.clear();
	}

	// endregion Hardware Reset

	// region Notifications

	public void notifyDeviceReady() {
		DebugHelper.log("Device Ready");
		// The flag is set before the ready broadcast, so receivers already see isDeviceConnected
		// return true.
		this.isDeviceReady = true;
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattDeviceReady"));
	}

	private void didVellaliaBluetoothGattUpdateUseLogData() {
		// Each notifier sends a LocalBroadcastManager intent delivered only inside this app's
		// process; receivers match on these action strings.
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattUpdateUseLogData"));
	}

	private void didVellaliaBluetoothGattUpdateFaultLogData() {
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattUpdateFaultLogData"));
	}

	private void didVellaliaBluetoothGattCycleComplete() {
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattCycleComplete"));
	}

	private void didVellaliaBluetoothGattUpdateValue() {
		// The generic action used by most setters carries no extras, so receivers must re-read the
		// getters to learn what changed.
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattUpdateValue"));
	}

	private void didVellaliaBluetoothGattRoutineListData() {
		LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("vellaliaBluetoothGattUpdateRoutineListData"));
	}

	// endregion Notifications

	// endregion Methods
}
