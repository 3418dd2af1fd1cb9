/*
 * Shows the settings of userCustomRoutine as a vertical list of seek bar rows with nested
 * scrolling turned off. prepareData rejects a missing userCustomRoutine because prepareRecycler
 * reads it with no check. The field is public and has no setter, so it must be assigned before
 * either method runs. prepareRecycler gives the adapter the user's custom settings, the routine's
 * own settings, the routine's level values and two seek bar listeners.
 */
package com.vellalia.app.fragments;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.RoutineSettingsAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.interfaces.OnItemSeekBarChangeListener;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.UserCustomRoutine;

import java.util.List;

public class RoutineSettingsFragment extends BaseFragment {
    private static final String TAG = "RoutineSettingsFragment";

    public UserCustomRoutine userCustomRoutine;
    @BindView(R.id.routine_settings_recyclerView)
    RecyclerView mRecyclerView;

    public RoutineSettingsFragment() {
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_routine_settings;
    }

    @Override
    public void prepareData() {

        // The fragment never fills userCustomRoutine itself, so a caller that forgets to set it
        // fails here with a clear RuntimeException instead of a NullPointerException in
        // prepareRecycler.
        if (null == userCustomRoutine) {
            throw new RuntimeException("Trying to access a missing user custom routine");
        }
    }

    @Override
    public void prepareUI() {
        prepareRecycler();
    }

    public void prepareRecycler() {

        // Rows are laid out top to bottom and not reversed. The layout manager is set before the
        // adapter so the list can lay out as soon as it has data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // One routine lookup supplies two adapter arguments: its default settings and its level
        // values.
        VellaliaRoutine routine = userCustomRoutine.getRoutine();
        List<Integer> settingsValues = routine.getLevelValues();

        // specify an adapter
        RoutineSettingsAdapter mAdapter = new RoutineSettingsAdapter(userCustomRoutine.getCustomSettings(), routine.getSettings(), settingsValues,
                new OnItemSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(View view, int position, int progress) {

                    }
                },
                new OnItemSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(View view, int position, int progress) {

                    }
                }
        );
        // Nested scrolling is turned off only after the adapter is attached.
        mRecyclerView.setAdapter(mAdapter);
        //Disable nested scrolling for the RecyclerView

        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }
}
