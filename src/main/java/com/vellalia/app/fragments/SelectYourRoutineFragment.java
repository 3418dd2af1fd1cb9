/*
 * Offers three routines in a vertical list and passes the chosen routine's key string to a
 * FragmentCallback. prepareData fills two parallel lists. routineTitles holds the localized labels
 * the adapter displays, and routineValues holds fixed English keys at the same indexes. A tap maps
 * its position back through routineValues, so the value sent does not depend on the device
 * language. mFragmentCallback must be set through setFragmentCallback before any tap.
 */
package com.vellalia.app.fragments;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.SelectYourRoutineAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.interfaces.FragmentCallback;
import com.vellalia.app.interfaces.OnItemClickListener;

import java.util.ArrayList;

public class SelectYourRoutineFragment extends BaseFragment {

    ArrayList<String> routineTitles = new ArrayList<>();
    ArrayList<String> routineValues = new ArrayList<>();

    FragmentCallback mFragmentCallback;
    @BindView(R.id.select_your_routine_recyclerView)
    RecyclerView mRecyclerView;

    public SelectYourRoutineFragment() {
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_select_your_routine;
    }

    @Override
    public void prepareData() {

        // Both lists are recreated together so their indexes stay aligned. A new routine must be
        // added to both lists at the same position, or taps will report the wrong key.
        routineTitles = new ArrayList<>();
        routineValues = new ArrayList<>();
        routineTitles.add(getString(R.string.facial_cleanse));
        routineValues.add("Facial Cleanse");

        routineTitles.add(getString(R.string.eye_massage));
        routineValues.add("Eye Massage");

        routineTitles.add(getString(R.string.firming_massage));
        routineValues.add("Firming Massage");
    }

    @Override
    public void prepareUI() {
        prepareRecycler();
    }

    public void prepareRecycler() {

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // specify an adapter
        SelectYourRoutineAdapter mAdapter = new SelectYourRoutineAdapter(routineTitles, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: tapping the second row (position 1) sends "Eye Massage", whatever text
                // R.string.eye_massage displays.
                mFragmentCallback.onSelect(routineValues.get(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //Disable nested scrolling for the RecyclerView
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.mFragmentCallback = fragmentCallback;
    }
}
