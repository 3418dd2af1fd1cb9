/*
 * Lists the fault log entries of the currently connected Bluetooth device in a vertical
 * RecyclerView. onCreate registers a local broadcast receiver for
 * "vellaliaBluetoothGattUpdateFaultLogData" before the first load, so updates that arrive
 * afterwards are not missed. Each broadcast re-runs prepareData and then prepareUI, which rebuilds
 * the list with a new adapter. onDestroy unregisters the receiver before the superclass teardown.
 */
package com.vellalia.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.FaultLogDataAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.vellalia_manager.FaultLogData;

import java.util.ArrayList;
import java.util.List;

public class FaultLogDataActivity extends BaseActivity {

    @BindView(R.id.fault_log_data_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts empty so the adapter always gets a list, even when no device is connected at first
     * load.
     */
    private List<FaultLogData> faultLogDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fault_log_data);

        registerNotifications();
        prepareData();
        prepareUI();
    }

    @Override
    protected void onDestroy() {
        unregisterNotifications();
        super.onDestroy();
    }

    /**
     * Reloads and rebuilds in that order, so the new adapter is given the freshly copied list.
     */
    private BroadcastReceiver bluetoothGattUpdateFaultLogData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            prepareData();
            prepareUI();
        }
    };

    private void registerNotifications() {
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothGattUpdateFaultLogData, new IntentFilter("vellaliaBluetoothGattUpdateFaultLogData"));
    }

    private void unregisterNotifications() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothGattUpdateFaultLogData);
    }

    private void prepareData() {
        VellaliaBluetoothGatt vellaliaBluetoothGatt = VellaliaBluetoothManager.getInstance().connectedDevice();
        // The entries are copied into a new ArrayList; with no connected device the previous list
        // is kept, so the screen keeps showing the last known entries.
        if(vellaliaBluetoothGatt != null)
            this.faultLogDataList = new ArrayList<>(vellaliaBluetoothGatt.getFaultLogDataList());
    }

    private void prepareUI() {
        // Both the layout manager and the adapter are replaced on every call, which is what makes
        // a broadcast refresh the visible list.
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        FaultLogDataAdapter faultLogDataAdapter = new FaultLogDataAdapter(this.faultLogDataList);
        mRecyclerView.setAdapter(faultLogDataAdapter);
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }
}
