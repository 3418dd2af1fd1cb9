/*
 * Lets the user pick a brush head in one of two modes chosen by an intent flag. In add mode the
 * list shows every brush head the current user doesn't yet own. A tap enables the add button,
 * which tags events, saves the pick through DataManager and calls resultOkActivity. In result mode
 * the list shows the brush heads of the routine whose UID came in the intent, the footer is
 * hidden, and a tap returns the chosen head's UID at once. onCreate reads the mode, then loads the
 * data, then builds the UI.
 */
package com.vellalia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.adapters.SelectBrushHeadAdapter;
import com.vellalia.app.base.BaseActivity;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.interfaces.OnItemClickListener;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.models.UserBrushHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectBrushHeadActivity extends BaseActivity {

    @BindView(R.id.select_brush_head_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_to_product_shelf_button)
    Button mAddToProductShelfButton;
    @BindView(R.id.stick_footer)
    View mStickFooter;
    @BindView(R.id.select_brush_head_title)
    TextView mSelectBrushHeadTitle;
    private List<VellaliaBrushHead> vellaliaBrushHeads = new ArrayList<>();
    /**
     * Null until a row is tapped; validateDoneButton sets the add button's enabled state from this
     * field.
     */
    private VellaliaBrushHead vellaliaBrushHead = null;
    /**
     * Set only in result mode, from the routine UID extra.
     */
    private VellaliaRoutine vellaliaRoutine = null;
    /**
     * False means add mode; it is set from the intent extra and defaults to false when the extra
     * is absent.
     */
    public Boolean isResultActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so it is already set while BaseActivity runs its
        // setup.
        isResultActivity = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_RESULT, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brush_head);
        prepareData();
        prepareUI();
        // Only add mode tags the start event, with an empty property map.
        if (!isResultActivity) tagEvent("Add a Brush Head Started", new HashMap<String, String>());
    }

    public void prepareData() {
        List<VellaliaBrushHead> existingVellaliaBrushHeads = new ArrayList<>();
        // Add mode offers only brush heads the user doesn't own yet. removeAll matches them
        // through VellaliaBrushHead equality.
        if (!isResultActivity) {
            // get user brush head list and remove it from total brush head list
            for (UserBrushHead userBrushHead : DataManager.getInstance().getCurrentUser().getBrushHeads()) {
                existingVellaliaBrushHeads.add(userBrushHead.getBrushHead());
            }
            // show list of vellalia brush heads
            vellaliaBrushHeads = VellaliaBrushHead.getAll();
            vellaliaBrushHeads.removeAll(existingVellaliaBrushHeads);
        } else {
            // get the current brush list connected to the VellaliaRoutine
            vellaliaRoutine = VellaliaRoutine.findByUID(getIntent().getStringExtra(Constants.INTENT_EXTRA_ROUTINE_UID));
            // If no routine matches the UID extra, the activity crashes instead of showing an
            // empty list.
            if (vellaliaRoutine == null) {
                throw new RuntimeException("Trying to access a missing vellalia routine");
            }
            vellaliaBrushHeads = vellaliaRoutine.getBrushHeads();
        }
    }

    public void prepareUI() {
        if (isResultActivity) {
            setTitle(R.string.title_update_brush_head);
            mSelectBrushHeadTitle.setText(R.string.title_select_your_brush_head);
            // Result mode hides the sticky footer, since a tap there returns a result straight
            // away.
            mStickFooter.setVisibility(View.GONE);
        }
        prepareRecycler();
        // This runs at setup before any tap, so the add button starts disabled.
        validateDoneButton();
    }

    public void prepareRecycler() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        SelectBrushHeadAdapter selectBrushHeadAdapter = new SelectBrushHeadAdapter(vellaliaBrushHeads, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes vellaliaBrushHeads, the same list given to the adapter. Both
                // stay aligned only while that list is not replaced.
                vellaliaBrushHead = vellaliaBrushHeads.get(position);
                if (!isResultActivity) {
                    validateDoneButton();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.INTENT_EXTRA_BRUSH_HEAD_UID, vellaliaBrushHead.getUID());
                    // In result mode the chosen UID goes back under INTENT_EXTRA_BRUSH_HEAD_UID
                    // through resultOkActivity.
                    resultOkActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(selectBrushHeadAdapter);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    public void validateDoneButton() {
        //Enable the add button only once a brush head has been selected
        if (vellaliaBrushHead != null) {
            mAddToProductShelfButton.setEnabled(true);
        } else {
            mAddToProductShelfButton.setEnabled(false);
        }
    }

    @OnClick(R.id.add_to_product_shelf_button)
    public void onClickAddToProductShelf(View view) {
        // The button stays disabled until a tap sets vellaliaBrushHead, so the title read here
        // comes from a chosen head.
        String title = vellaliaBrushHead.getTitle();
        // The same title feeds both the hit event and the completed event's "Brush Head Name"
        // property.
        tagHitEvent("product shelf", "add", "brush head", new String[]{title});

        HashMap<String, String> brushHeadData = new HashMap<>();
        brushHeadData.put("Brush Head Name", title);

        tagEvent("Add a Brush Head Completed", brushHeadData);
        // The brush head is saved to the user's list before resultOkActivity is called.
        DataManager.getInstance().addUserBrushHead(vellaliaBrushHead);
        resultOkActivity();
    }

    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }
}
