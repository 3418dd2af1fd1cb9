/*
 * Shows the quickstart instructions as a horizontally swiping list that snaps to one card at a
 * time. Whether the user still needs a first selfie decides the screen's mode. While the selfie is
 * pending, the close button is hidden and the bottom bar with the next-steps action is shown;
 * otherwise the close button shows and the bar is hidden. The next-steps action clears the task's
 * earlier activities and opens the skin quiz start screen.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;

import com.vellalia.app.R;
import com.vellalia.app.adapters.QuickstartScreenAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.Instruction;
import com.vellalia.app.views.CenterItemLayoutManager;

public class QuickstartActivity extends BaseActivity {

    @BindView(R.id.quickstart_recyclerView)
    RecyclerView        mRecyclerView;

    @BindView(R.id.linearLayoutBottom)
    View mLinearLayoutBottom;

    boolean isCloseButtonVisible = false;

    @Override
    public boolean isCloseButtonVisible() {
        return isCloseButtonVisible;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that isCloseButtonVisible() already returns the right value
        // if it is called during the base setup.
        isCloseButtonVisible = !DataManager.getInstance().getCurrentUser().getNeedAskForFirstSelfie();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickstart);
        prepareUI();
        tagScreenOpen("Quickstart", "my account");
    }

    // ------------------------------------------------------------------------
    //  Preparing GUI && Init
    // ------------------------------------------------------------------------
    private void prepareUI() {
        mLinearLayoutBottom.setVisibility(isCloseButtonVisible ? View.GONE : View.VISIBLE);
        prepareRecycler();
    }
    private void prepareRecycler() {
        mRecyclerView.setHasFixedSize(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels; int width = displayMetrics.widthPixels;
        int itemWidthDp = 300;
        Resources r = Resources.getSystem();
        // Converts the 300 dp card width to pixels with the system display density; at a density
        // of 2.0 the card is 600 px wide, and it is passed along with the screen width in pixels.
        float px = (itemWidthDp * r.getDisplayMetrics().density);
        int itemWidthPx = (int)px;
        CenterItemLayoutManager linearLayoutManager = new CenterItemLayoutManager(this,RecyclerView.HORIZONTAL, false, width, itemWidthPx );
        mRecyclerView.setLayoutManager(linearLayoutManager);
        QuickstartScreenAdapter adapter = new QuickstartScreenAdapter(Instruction.getAll());
        mRecyclerView.setAdapter(adapter);
        // Snaps the list so that one card settles centred after each fling.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    // ---------------------------------------------------------------------------------------------
    // Callbacks
    // ---------------------------------------------------------------------------------------------

    public void onClickNextSteps(View sender) {
        Intent registerDeviceActivity = new Intent(this, SkinQuizStartActivity.class);
        ActivityCompat.finishAffinity(this);
        presentActivity(registerDeviceActivity, false);
    }

}
