/*
 * Loads every VellaliaRoutine in prepareData and fails at once if the source returns null.
 * prepareUI builds the list only while viewDidLoad is false. prepareRecycler sizes each item at
 * 300 dp and gives CenterItemLayoutManager the window width. The click handler reads
 * vellaliaRoutines at tap time to find the routine's UID, so the list in that field must stay the
 * one the adapter was built with.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.SkinQuizResultActivity;
import com.vellalia.app.adapters.LookingForNewRoutinesAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.views.CenterItemLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal, page-snapping carousel of every VellaliaRoutine. A tap opens
 * SkinQuizResultActivity for that routine.
 */
public class LookingForNewRoutineFragment extends BaseFragment {

    private static final String TAG = LookingForNewRoutineFragment.class.getSimpleName();

    @BindView(R.id.looking_for_new_routine_recyclerView) RecyclerView mRecyclerView;

    /**
     * Starts as an empty list. prepareData replaces it with the result of
     * VellaliaRoutine.getAll().
     */
    List<VellaliaRoutine> vellaliaRoutines = new ArrayList<>();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_looking_for_new_routine;
    }

    @Override
    public void prepareData() {
        vellaliaRoutines = VellaliaRoutine.getAll();

        // A null result stops here with a RuntimeException rather than reaching the adapter. An
        // empty list passes this check.
        if (vellaliaRoutines == null) {
            throw new RuntimeException("Trying to access missing vellalia routines");
        }

    }

    @Override
    public void prepareUI() {
        // Once viewDidLoad is true, prepareUI leaves the existing layout manager and adapter
        // untouched.
        if (!viewDidLoad) {
            prepareRecycler();
        }
    }

    public void prepareRecycler() {

        mRecyclerView.setHasFixedSize(true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        float widthInDp = 300;
        float pixelsForDp = Resources.getSystem().getDisplayMetrics().density;
        // 300 dp at system density 2.625 is 787.5, and the cast truncates it to 787 px. At density
        // 2.0 it is 600 px.
        int widthItemInPixels =  (int) (widthInDp * pixelsForDp);

        CenterItemLayoutManager layoutManager = new CenterItemLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false, width, widthItemInPixels);
        mRecyclerView.setLayoutManager(layoutManager);

        // Section's adapter
        LookingForNewRoutinesAdapter adapter = new LookingForNewRoutinesAdapter(vellaliaRoutines, new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Intent goToResultActivity = new Intent(getActivity(), SkinQuizResultActivity.class);
                // The routine is passed by UID under INTENT_EXTRA_ROUTINE_UID. Request code
                // ROUTINE_REQUEST is what onActivityResult receives for this launch.
                goToResultActivity.putExtra(Constants.INTENT_EXTRA_ROUTINE_UID, vellaliaRoutines.get(position).getUID());
                startActivityForResult(goToResultActivity, Constants.ROUTINE_REQUEST);
            }
        });

        mRecyclerView.setAdapter(adapter);

        // A second PagerSnapHelper on this RecyclerView would throw IllegalStateException because
        // a fling listener is already set. This check keeps attachment to a pass where viewDidLoad
        // is false.
        if (!viewDidLoad) {
            PagerSnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(mRecyclerView);
        }
    }

}
