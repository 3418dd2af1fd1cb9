/*
 * Fades in a gradient image and offers one button that opens PairDeviceActivity through the base
 * class's presentActivity.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalia.app.Constants;
import com.vellalia.app.R;
import com.vellalia.app.activities.PairDeviceActivity;
import com.vellalia.app.base.BaseFragment;

public class ProductShelfHeroNonConnectedFragment extends BaseFragment {

    private static final String TAG = "ProductShelfHeroNonConnectedFragment";

    //// UI && DATA

    @BindView(R.id.background_container)            View mBackgroundContainer;
    @BindView(R.id.gradient_background_image)      ImageView mGradientBackgroundImage;


    //// METHODS

    @Override
    protected int layoutResource() {
        return R.layout.fragment_product_shelf_non_connected_hero;
    }

    /**
     * Alpha is set to 0 before animate(), so the fade runs from transparent to opaque, starting
     * after ANIMATION_SHORT and lasting ANIMATION_MEDIUM.
     */
    @Override
    public void prepareUI() {
        mGradientBackgroundImage.setAlpha(0.0f);
        mGradientBackgroundImage.animate().alpha(1.0f).setStartDelay(Constants.ANIMATION_SHORT).setDuration(Constants.ANIMATION_MEDIUM);
    }


    //// CLICKS

    @OnClick(R.id.button_link_pair_a_connected_device)
    public void onClickPairMyBluetoothDevice(View view) {
        presentActivity(new Intent(getActivity(), PairDeviceActivity.class), false);
    }
}
