/*
 * Builds a column of cards listing what vellaliaRoutine works best with. The device and brush head
 * cards appear only while VellaliaBluetoothGatt.isDevicePaired() is true, and the cleanser card
 * appears whenever the routine has one. The brush head starts as the routine's default. When the
 * routine offers several brush heads, the user can pick another in SelectBrushHeadActivity.
 * onActivityResult then looks the pick up by UID and calls prepareUI again to rebuild the cards.
 * prepareData must run before prepareUI, because prepareUI dereferences vellaliaRoutine unchecked.
 */
package com.vellalia.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.SelectBrushHeadActivity;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothGatt;
import com.vellalia.app.models.VellaliaBrushHead;
import com.vellalia.app.models.VellaliaRoutine;
import com.vellalia.app.utils.FileHelper;

public class WorksBestWithFragment extends BaseFragment {

    public VellaliaBrushHead vellaliaBrushHead;
    public VellaliaRoutine vellaliaRoutine;
    @BindView(R.id.routine_works_best_with_linearLayout)
    LinearLayout linearLayoutViewWorksBest;

    public WorksBestWithFragment() {
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_works_best_with;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // USER_BRUSH_HEAD_REQUEST is the request code passed to startActivityForResult below. Other
        // request codes are ignored.
        switch (requestCode) {

            case Constants.USER_BRUSH_HEAD_REQUEST:

                // A null Intent, for example when the picker closes without returning data, leaves
                // the current brush head unchanged.
                if (data != null) {

                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            // If findByUID yields null, prepareUI simply leaves out the brush head
                            // card because of its null check.
                            String brushHeadUID = data.getStringExtra(Constants.INTENT_EXTRA_BRUSH_HEAD_UID);
                            vellaliaBrushHead = VellaliaBrushHead.findByUID(brushHeadUID);
                            prepareUI();
                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void prepareData() {

        // prepareUI dereferences vellaliaRoutine unchecked, so it must be present.
        if (null == vellaliaRoutine) {
            throw new RuntimeException("Trying to access a missing vellalia routine");
        }

        // A brush head already chosen, such as one set by onActivityResult, is kept rather than
        // reset to the routine's default.
        if (null == vellaliaBrushHead) {

            vellaliaBrushHead = vellaliaRoutine.getBrushHead();
        }
    }

    @Override
    public void prepareUI() {

        // Clearing first lets prepareUI run again after a new selection without stacking duplicate
        // cards.
        linearLayoutViewWorksBest.removeAllViews();

        // Disk and memory caching are both off, so each card image is loaded anew every time
        // prepareUI runs.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        if (VellaliaBluetoothGatt.isDevicePaired()) {

            if(null != vellaliaRoutine.getDevice()) {


                // The card is inflated without a parent and attached manually below. The cards are
                // added in a fixed order: device, then brush head, then cleanser.
                View itemWorksBestWith = getLayoutInflater().inflate(R.layout.list_item_works_best_with, null, false);

                TextView cardItemTitle = itemWorksBestWith.findViewById(R.id.card_item_title);
                ImageView cardIcon = itemWorksBestWith.findViewById(R.id.card_item_icon);

                cardItemTitle.setText(vellaliaRoutine.getDevice().getTitle());
                Glide.with(cardIcon.getContext())
                        .load(FileHelper.getDrawable(vellaliaRoutine.getDevice().getImageURL()))
                        .apply(requestOptions)
                        .into(cardIcon);

                linearLayoutViewWorksBest.addView(itemWorksBestWith);
            }

            if(null != vellaliaBrushHead) {

                View itemWorksBestWith = getLayoutInflater().inflate(R.layout.list_item_works_best_with, null, false);

                TextView cardItemTitle = itemWorksBestWith.findViewById(R.id.card_item_title);
                ImageView cardIcon = itemWorksBestWith.findViewById(R.id.card_item_icon);
                Button selectButton = itemWorksBestWith.findViewById(R.id.card_item_button);

                cardItemTitle.setText(vellaliaBrushHead.getTitle());

                // The change button appears only when there is a real choice. With one brush head
                // (size 1) it is GONE, and with two or more it is VISIBLE.
                selectButton.setVisibility(vellaliaRoutine.getBrushHeads().size() > 1 ? View.VISIBLE : View.GONE);

                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent selectBrushHeadIntent = new Intent(getActivity(), SelectBrushHeadActivity.class);
                        // The extras ask the picker to return a result and tell it which routine's
                        // brush heads to offer.
                        selectBrushHeadIntent.putExtra(Constants.INTENT_EXTRA_USER_BRUSH_HEAD_RESULT, true);
                        selectBrushHeadIntent.putExtra(Constants.INTENT_EXTRA_ROUTINE_UID, vellaliaRoutine.getUID());
                        // The fragment's own startActivityForResult is used, so the result comes
                        // back to this fragment's onActivityResult under USER_BRUSH_HEAD_REQUEST.
                        startActivityForResult(selectBrushHeadIntent, Constants.USER_BRUSH_HEAD_REQUEST);
                    }
                });

                Glide.with(cardIcon.getContext())
                        .load(FileHelper.getDrawable(vellaliaBrushHead.getImageURL()))
                        .apply(requestOptions)
                        .into(cardIcon);

                linearLayoutViewWorksBest.addView(itemWorksBestWith);
            }
        }

        // This check sits outside the pairing block, so the cleanser card shows whether or not a
        // device is paired.
        if(null != vellaliaRoutine.getCleanser()) {

            View itemWorksBestWith = getLayoutInflater().inflate(R.layout.list_item_works_best_with, null, false);

            TextView cardItemTitle = itemWorksBestWith.findViewById(R.id.card_item_title);
            ImageView cardIcon = itemWorksBestWith.findViewById(R.id.card_item_icon);

            cardItemTitle.setText(vellaliaRoutine.getCleanser().getTitle());
            Glide.with(cardIcon.getContext())
                    .load(FileHelper.getDrawable(vellaliaRoutine.getCleanser().getImageURL()))
                    .apply(requestOptions)
                    .into(cardIcon);

            linearLayoutViewWorksBest.addView(itemWorksBestWith);
        }
    }
}
