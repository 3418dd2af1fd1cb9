package com.vellalia.app.fragments;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.RoutineWalkthroughAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.views.CenterItemLayoutManager;

/**
 * Shows the pages of vellaliaRoutine in a horizontal list that snaps one item at a time.
 */
public class RoutineWalkthroughFragment extends BaseFragment {
    private static final String TAG = "RoutineWalkthroughFragment";

    public VellaliaRoutine vellaliaRoutine;
    @BindView(R.id.routine_walkthrough_recyclerView)
    RecyclerView mRecyclerView;

    public RoutineWalkthroughFragment() {
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_routine_walkthrough;
    }

    @Override
    public void prepareData() {

        // prepareRecycler hands vellaliaRoutine to the adapter unchecked, so a missing routine
        // is rejected here.
        if (null == vellaliaRoutine) {
            throw new RuntimeException("Trying to access a missing vellalia routine");
        }
    }

    @Override
    public void prepareUI() {

        // The recycler is built only while viewDidLoad is false. If the view is already loaded,
        // the existing layout manager, adapter and snap helper are kept.
        if (!viewDidLoad) {
            prepareRecycler();
        }
    }

    public void prepareRecycler() {

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // These are the activity's display metrics. Width in pixels is passed to the layout
        // manager.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // This converts 300 dp to pixels using the system density. For example, density 2.0 gives
        // 600 px.
        int dividerWidth = (int) (300 * dm.density);

        CenterItemLayoutManager linearLayoutManager = new CenterItemLayoutManager(getActivity()
                , LinearLayoutManager.HORIZONTAL, false, width, dividerWidth);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        RoutineWalkthroughAdapter mAdapter = new RoutineWalkthroughAdapter(getActivity(), vellaliaRoutine);
        mRecyclerView.setAdapter(mAdapter);

        // A SnapHelper throws IllegalStateException if the RecyclerView already has another fling
        // listener, so it must be attached only once.
        if (!viewDidLoad) {

            //  Adding snap helper to center recyclerview items

            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
        }
    }
}
