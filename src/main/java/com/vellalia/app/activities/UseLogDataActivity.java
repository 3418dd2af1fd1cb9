/*
 * Lists the use log entries of the connected Bluetooth device. On creation it subscribes to a
 * local broadcast, loads the device's list and builds the list view. Each broadcast repeats the
 * load and rebuild, so the screen follows device updates for as long as the activity lives. The
 * subscription is removed in onDestroy.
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
import com.vellalia.app.adapters.UseLogDataAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.vellalia_manager.UseLogData;

import java.util.ArrayList;
import java.util.List;

public class UseLogDataActivity extends BaseActivity {
    @BindView(R.id.use_log_data_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Starts empty and is replaced wholesale by prepareData, so it shows nothing until a connected
     * device supplies entries.
     */
    private List<UseLogData> useLogDataList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_log_data);
        // Subscribing before the first load lets any later update broadcast reach
        // bluetoothGattUpdateUseLogData. The action string must match the one the broadcaster
        // sends exactly.
        registerNotifications();
        prepareData();
        prepareUI();
    }

    @Override protected void onDestroy() {
        // Unregistering before super.onDestroy stops the receiver from rebuilding views on a
        // destroyed activity.
        unregisterNotifications();
        super.onDestroy();
    }

    @Override public boolean isCloseButtonVisible() {
        return true;
    }

    private void registerNotifications() {
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothGattUpdateUseLogData,
            new IntentFilter("vellaliaBluetoothGattUpdateUseLogData"));
    }

    private void unregisterNotifications() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothGattUpdateUseLogData);
    }

    private BroadcastReceiver bluetoothGattUpdateUseLogData = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Each update reloads the list and builds a fresh adapter, rather than notifying the
            // existing one.
            prepareData();
            prepareUI();
        }
    };

    private void prepareData() {
        VellaliaBluetoothGatt deviceBluetoothConnection =
            VellaliaBluetoothManager.getInstance().connectedDevice();

        // With no connected device the previous list is kept, so the screen keeps showing the last
        // entries it had.
        if(deviceBluetoothConnection != null) {
            // Copying into a new list means later changes to the device's own list do not reach
            // the adapter until the next broadcast.
            useLogDataList = new ArrayList<>(deviceBluetoothConnection.getUseLogDataList());
        }
    }

    private void prepareUI() {
        // Layout manager and adapter are replaced on every call, so calling this repeatedly is how
        // the screen refreshes.
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        UseLogDataAdapter useLogDataAdapter = new UseLogDataAdapter(useLogDataList);
        mRecyclerView.setAdapter(useLogDataAdapter);
    }
}
