/*
 * Shows the routine list data kept by VellaliaBluetoothGatt in a vertical RecyclerView. onCreate
 * registers the local broadcast receiver first, then copies the data and builds the list. Each
 * broadcast repeats the copy and builds a fresh layout manager and adapter, and the receiver stays
 * registered until onDestroy.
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
import com.vellalia.app.adapters.RoutineListDataAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.vellalia_manager.RoutineListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists routine data read from VellaliaBluetoothGatt. The list is rebuilt whenever a local
 * broadcast reports new data.
 */
public class RoutineListDataActivity extends BaseActivity {

    @BindView(R.id.routine_list_data_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds a snapshot, not the live list: prepareData replaces it with a new copy each time, and
     * the adapter built afterwards gets that copy.
     */
    private List<RoutineListData> routineListDataList = new ArrayList<>();
    /**
     * Handle Bluetooth actions
     */
    private BroadcastReceiver bluetoothGattUpdateRoutineListData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Order matters: the copy must be taken before prepareUI hands the list to a new
            // adapter.
            prepareData();
            prepareUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_list_data);
        // Registration happens before the first read, so updates sent after this point reach the
        // receiver.
        registerNotifications();
        prepareData();
        prepareUI();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate; the receiver holds a reference to
        // this activity and its views.
        unregisterNotifications();
        super.onDestroy();
    }

    private void registerNotifications() {
        // Only local broadcasts whose action equals this filter's string reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                bluetoothGattUpdateRoutineListData,
                new IntentFilter("vellaliaBluetoothGattUpdateRoutineListData"));

    }

    private void unregisterNotifications() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothGattUpdateRoutineListData);
    }

    private void prepareData() {
        // The copy keeps the adapter's list unchanged by later edits to the Gatt's list until the
        // next broadcast.
        routineListDataList = new ArrayList<>(VellaliaBluetoothGatt.getRoutineListData());
    }

    private void prepareUI() {
        // Each call builds a new layout manager and adapter over the current snapshot rather than
        // updating the previous adapter.
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        RoutineListDataAdapter routineListDataAdapter = new RoutineListDataAdapter(routineListDataList);
        mRecyclerView.setAdapter(routineListDataAdapter);
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }
}
