/*
 * Lists the current user's custom routines vertically, with a title that reflects the count and an
 * add-routine button, and can narrow the list to one brush head. prepareData copies the routines
 * from DataManager's current user into userCustomRoutines and filters them. prepareUI then sets
 * the title and visibility and builds a fresh adapter over that same list. Between onStart and
 * onStop a local broadcast receiver listens for two routine-update actions. On either one it
 * reruns prepareData and then prepareUI, but only once viewDidLoad is true, because prepareUI
 * touches bound views.
 */
package com.vellalia.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.SkinRoutineActivity;
import com.vellalia.app.activities.SkinRoutinesActivity;
import com.vellalia.app.adapters.MyRoutinesAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.User;
import com.vellalia.app.models.UserCustomRoutine;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's custom routines. If vellaliaBrushHead is set, only routines for that brush
 * head are shown.
 */
public class MyRoutinesFragment extends BaseFragment {

    private static final String TAG = "MyRoutinesFragment";
    /**
     * Set by the caller before data is prepared. When null, every routine is shown; otherwise
     * prepareData keeps only routines for this brush head and prepareUI switches to the brush-head
     * title.
     */
    public VellaliaBrushHead vellaliaBrushHead;
    List<UserCustomRoutine> userCustomRoutines = new ArrayList<>();
    /**
     * Read by prepareUI to show or hide the add-routine container, so a change takes effect on the
     * next prepareUI.
     */
    public boolean isAddNewRoutineButtonVisible = true;

    @BindView(R.id.fragment_title)
    TextView mFragmentTitle;
    @BindView(R.id.my_routines_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_new_routine_container)
    RelativeLayout mAddNewRoutineContainer;

    public MyRoutinesFragment() {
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
    public void prepareData() {
        User currentUser = DataManager.getInstance().getCurrentUser();
        // A missing current user or a missing routine list is treated as a fatal state rather than
        // shown as an empty list.
        if (currentUser == null) throw new RuntimeException("Trying to access a missing user");

        userCustomRoutines = currentUser.getCustomRoutines();
        if (userCustomRoutines == null) throw new RuntimeException("Trying to access a missing user custom routines");

        if (vellaliaBrushHead != null) {
            // Keeps only routines whose brush head equals vellaliaBrushHead. getBrushHead() must
            // not return null, or this throws NullPointerException.
            userCustomRoutines.removeIf(routine -> !routine.getBrushHead().equals(vellaliaBrushHead));
        }
    }

    @Override
    public void prepareUI() {
        if (vellaliaBrushHead != null) {
            // The plural form is chosen from a quantity of at least 1, while the number shown is
            // the real size. So 0 routines picks the singular form but still formats 0, and 3
            // routines picks the form for 3 and formats 3.
            mFragmentTitle.setText(getResources().getQuantityString(R.plurals.title_brush_head_routines, Math.max(1, userCustomRoutines.size()), userCustomRoutines.size()));
            View view = getView();
            if (view != null) {
                // When a brush head is set and no routines match, the fragment's whole view is
                // hidden.
                view.setVisibility(userCustomRoutines.size() == 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            mFragmentTitle.setText(getResources().getQuantityString(R.plurals.title_my_routines, Math.max(1, userCustomRoutines.size()), userCustomRoutines.size()));
        }
        prepareRecycler();
        mAddNewRoutineContainer.setVisibility(isAddNewRoutineButtonVisible ? View.VISIBLE : View.GONE);
    }


    public void prepareRecycler() {
        // Configure RecyclerView
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The click handler indexes userCustomRoutines by adapter position, so the adapter must be
        // built over this same list. Each call to prepareRecycler replaces the adapter with a new
        // one.
        MyRoutinesAdapter adapter = new MyRoutinesAdapter(userCustomRoutines, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserCustomRoutine userCustomRoutine = userCustomRoutines.get(position);
                Intent intent = new Intent(getActivity(), SkinRoutineActivity.class);
                // Only the routine's UID travels in the intent, not the routine object.
                intent.putExtra(Constants.INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID, userCustomRoutine.getUID());
                presentActivity(intent, false);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The list does not scroll on its own
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    @OnClick(R.id.add_new_routine_button)
    public void onClickAddRoutineButton(Button button) {
        Intent intent = new Intent(getActivity(), SkinRoutinesActivity.class);
        presentActivity(intent, false);
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_my_routines;
    }

    private void registerNotifications() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // One receiver is registered for both actions, so the single unregisterReceiver call
            // in unregisterNotifications removes it for both.
            LocalBroadcastManager.getInstance(activity).registerReceiver(vellaliaBluetoothGattUpdateRoutineListData, new IntentFilter("userRoutinesDataUpdated"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(vellaliaBluetoothGattUpdateRoutineListData, new IntentFilter("vellaliaBluetoothGattUpdateRoutineListData"));
        }
    }

    private void unregisterNotifications() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(vellaliaBluetoothGattUpdateRoutineListData);
        }
    }

    private BroadcastReceiver vellaliaBluetoothGattUpdateRoutineListData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewDidLoad) {
                prepareData();
                prepareUI();
            }
        }
    };
}
