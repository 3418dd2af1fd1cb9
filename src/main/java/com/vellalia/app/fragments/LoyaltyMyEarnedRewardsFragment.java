/*
 * Shows the rewards from LoyaltyReward.getAll() in a horizontal list of 240 dp items, laid out by
 * CenterItemLayoutManager and snapped by a PagerSnapHelper. prepareData requires DataManager to
 * have a current user before it loads anything. prepareUI rebuilds the layout manager and adapter
 * on every call. A tap calls webServiceImplementationAlert with null instead of opening a screen.
 */
package com.vellalia.app.fragments;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.MyEarnedRewardsAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.LoyaltyReward;
import com.vellalia.app.views.CenterItemLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyMyEarnedRewardsFragment extends BaseFragment {

    private static final String TAG = LoyaltyMyEarnedRewardsFragment.class.getSimpleName();

    @BindView(R.id.my_earned_rewards_recyclerView) RecyclerView mRecyclerView;

    List<LoyaltyReward> loyaltyRewards = new ArrayList<>();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_loyalty_my_earned_rewards;
    }

    @Override
    public void prepareData() {
        // Without a current user this throws before loyaltyRewards is replaced, so the list stays
        // at its initial empty value.
        if (DataManager.getInstance().getCurrentUser() == null) {
            throw new RuntimeException("Trying to access a missing user");
        }
        loyaltyRewards = LoyaltyReward.getAll();
    }

    @Override
    public void prepareUI() {
        // Unlike LookingForNewRoutineFragment, this call is not gated by viewDidLoad. Each
        // prepareUI sets a new layout manager and adapter, and only the snap helper is guarded.
        prepareRecycler();
    }

    public void prepareRecycler() {

        mRecyclerView.setHasFixedSize(true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        float widthInDp = 240;
        float pixelsForDp = Resources.getSystem().getDisplayMetrics().density;
        // 240 dp at system density 3.0 is 720 px, and at 2.625 it is 630 px. The cast drops any
        // fraction.
        int widthItemInPixels =  (int) (widthInDp * pixelsForDp);

        CenterItemLayoutManager layoutManager = new CenterItemLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false, width, widthItemInPixels);
        mRecyclerView.setLayoutManager(layoutManager);

        // Section's adapter
        MyEarnedRewardsAdapter adapter = new MyEarnedRewardsAdapter(loyaltyRewards, new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                webServiceImplementationAlert(null);

            }
        });

        mRecyclerView.setAdapter(adapter);

        // Attaching a second PagerSnapHelper would throw IllegalStateException, because a fling
        // listener is already set on the RecyclerView. Repeated prepareUI calls therefore rely on
        // this check.
        if (!viewDidLoad) {
            PagerSnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(mRecyclerView);
        }
    }

}
