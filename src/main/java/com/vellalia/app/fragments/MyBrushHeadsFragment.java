/*
 * prepareUI rebuilds the brush-head list by hand rather than through an adapter. It empties the
 * container, then inflates one row for each brush head of DataManager's current user, filling the
 * title and icon from that entry's brush head. Each row's click carries only that entry's UID to
 * the detail screen. The add button's listener is also set again on each call.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.BrushHeadActivity;
import com.vellalia.app.activities.SelectBrushHeadActivity;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.models.UserBrushHead;
import com.vellalia.app.utils.FileHelper;

/**
 * The user's brush heads on the product shelf: a tap opens BrushHeadActivity, the add button
 * SelectBrushHeadActivity in add mode. Rebuilt on every resume.
 */
public class MyBrushHeadsFragment extends BaseFragment {

    @Override
    protected int layoutResource() {
        return R.layout.fragment_my_brush_heads;
    }

    @Override
    public void prepareUI() {
        View view = getView();
        // With no view, before creation or after it is destroyed, there is nothing to fill, so the
        // method returns silently.
        if (view == null) return;

        // setOnClickListener replaces any earlier listener, so repeated calls do not stack
        // handlers.
        view.findViewById(R.id.add_brush_head_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentActivity(new Intent(getActivity(), SelectBrushHeadActivity.class), false);
            }
        });

        LinearLayout list = view.findViewById(R.id.my_brush_heads_linearLayout);
        // Clearing first keeps rows from doubling on a repeated call. With two brush heads, a
        // second call would otherwise leave four rows.
        list.removeAllViews();
        // The loop variable is final so each anonymous listener captures its own entry.
        for (final UserBrushHead userBrushHead : DataManager.getInstance().getCurrentUser().getBrushHeads()) {
            // Inflating against the list with attachToRoot false gives the row the container's
            // layout params, while addView below attaches it.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_select_brush_head, list, false);
            ((TextView) item.findViewById(R.id.card_item_title)).setText(userBrushHead.getBrushHead().getTitle());
            ((ImageView) item.findViewById(R.id.card_item_icon)).setImageResource(FileHelper.getDrawable(userBrushHead.getBrushHead().getImageURL()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BrushHeadActivity.class);
                    // Only the UID is put in the intent, not the brush-head object.
                    intent.putExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_UID, userBrushHead.getUID());
                    presentActivity(intent, false);
                }
            });
            list.addView(item);
        }
    }
}
