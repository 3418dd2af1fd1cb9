/*
 * Lists every brush head from VellaliaBrushHead.getAll() and reports the title of the tapped one
 * through a FragmentCallback. prepareData wraps each brush head in a new UserBrushHead.
 * prepareRecycler shows that list in a vertical RecyclerView, and its click listener reads the
 * same list back by position. setFragmentCallback must be called before any row is tapped, because
 * the listener uses mFragmentCallback without a null check.
 */
package com.vellalia.app.fragments;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.SelectYourBrushHeadAdapter;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.interfaces.FragmentCallback;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.UserBrushHead;

import java.util.ArrayList;
import java.util.List;

public class SelectYourBrushHeadFragment extends BaseFragment {
    private static final String TAG = "SelectYourBrushHeadFragment";


    List<UserBrushHead> userBrushHeads = new ArrayList<>();

    FragmentCallback mFragmentCallback;
    @BindView(R.id.select_your_brush_head_recyclerView)
    RecyclerView mRecyclerView;

    public SelectYourBrushHeadFragment() {
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_select_your_brush_head;
    }

    @Override
    public void prepareData() {

        // A fresh list is built instead of appending to the old one, so calling prepareData twice
        // still gives one entry per brush head, not duplicates.
        userBrushHeads = new ArrayList<>();
        for (VellaliaBrushHead vellaliaBrushHead : VellaliaBrushHead.getAll()) {

            // Each wrapper gets the brush head's UID, the fixed string and false flag shown here,
            // and the brush head itself. The click handler later reaches the brush head through
            // getBrushHead().
            UserBrushHead userBrushHead = new UserBrushHead(vellaliaBrushHead.getUID(), "excelent"
                    , false, vellaliaBrushHead);
            userBrushHeads.add(userBrushHead);
        }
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
        SelectYourBrushHeadAdapter mAdapter = new SelectYourBrushHeadAdapter(userBrushHeads, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes userBrushHeads, the same list given to the adapter. The
                // callback receives the brush head's title, not its UID or the wrapper.
                mFragmentCallback.onSelect(userBrushHeads.get(position).getBrushHead().getTitle());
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
