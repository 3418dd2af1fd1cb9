/*
 * Reports whether the device has a connected active network, using SMPCore's application context,
 * and logs that state each time the receiver gets a broadcast.
 */
package com.obvefen.core.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvefen.core.core.SMPCore;
import com.obvefen.core.util.Log;

/**
 * Tells whether the device is online. Requests are only sent while it is; the receiver logs each
 * change of connectivity.
 */
public class ConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "ObveFen.Connection";

    public static boolean isNetworkAvailable() {
        Context context = SMPCore.getInstance().getApplicationContext();
        // A null context, a missing ConnectivityManager or no active network all give false
        // instead of throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the state is queried afresh.
        Log.d(TAG, "Network available: " + isNetworkAvailable());
    }
}
