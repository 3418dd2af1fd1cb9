/*
 * Hosts the product shelf screen and shows one of two child hero fragments, depending on whether a
 * Vellalia device is paired. It sets the activity title on create and on every resume, and logs
 * the screen opening once per creation. updateUI reruns from prepareUI and from each
 * "vellaliaBluetoothGattSync" local broadcast received between onStart and onStop.
 */
package com.vellalia.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;

public class ProductShelfFragment extends BaseFragment {

    private static final String TAG = "ProductShelfFragment";

    public ProductShelfFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_product_shelf);
        }

        tagScreenOpen("Product Shelf", "my account");
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();
        if (activity != null) {
            // Setting the title again on each resume restores it when this fragment comes back
            // after another screen changed the activity title.
            activity.setTitle(R.string.title_activity_product_shelf);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerNotifications();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNotifications();
    }

    @Override
    public void prepareUI() {
        super.prepareUI();
        updateUI();
    }

    private void updateUI() {
        // The pairing state is read fresh on every call, so each sync broadcast shows the current
        // state.
        boolean isPaired = VellaliaBluetoothGatt.isDevicePaired();

        // Both hero fragments are looked up in the child fragment manager. A child that is missing
        // or has no view yet is skipped, so this does nothing for it before it is created.
        ProductShelfHeroFragment productShelfHeroFragment = (ProductShelfHeroFragment) getChildFragmentManager().findFragmentById(R.id.fragment_product_shelf_hero);
        if (productShelfHeroFragment != null && productShelfHeroFragment.getView() != null) {
            productShelfHeroFragment.getView().setVisibility(isPaired ? View.VISIBLE : View.GONE);
        }

        ProductShelfHeroNonConnectedFragment productShelfHeroNonConnectedFragment = (ProductShelfHeroNonConnectedFragment) getChildFragmentManager().findFragmentById(R.id.fragment_product_shelf_non_connected_hero);
        if (productShelfHeroNonConnectedFragment != null && productShelfHeroNonConnectedFragment.getView() != null) {
            productShelfHeroNonConnectedFragment.getView().setVisibility(!isPaired ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_product_shelf;
    }

    private void registerNotifications() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(vellaliaBluetoothGattSync, new IntentFilter("vellaliaBluetoothGattSync"));
        }
    }

    private void unregisterNotifications() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(vellaliaBluetoothGattSync);
        }
    }

    private BroadcastReceiver vellaliaBluetoothGattSync = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver needs no viewDidLoad check, because updateUI touches child views only
            // after null checks.
            updateUI();
        }
    };
}
