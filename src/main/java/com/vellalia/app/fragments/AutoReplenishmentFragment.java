/*
 * Promotional fragment with a single button that opens the savings page in an external browser.
 * Its whole view is hidden when Config.OFFLINE_MODE is set. The click handler is attached by its
 * generated view binding through the OnClick annotation.
 */
package com.vellalia.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.vellalia.app.R;
import com.vellalia.app.base.BaseFragment;
import com.vellalia.app.config.Config;

public class AutoReplenishmentFragment extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String TAG = AutoReplenishmentFragment.class.getSimpleName();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_auto_replenishment;
    }

    @Override
    public void prepareUI() {
        View view = getView();
        if (view != null) {
            // The root view may be null before the view exists, so visibility is changed only when
            // it is present.
            view.setVisibility(Config.OFFLINE_MODE ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.auto_replenishment_button)
    public void autoReplenishmentButtonClicked(View view) {
        // ACTION_VIEW with a web Uri is handled by whatever browser the system picks.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/savings"));
        startActivity(browserIntent);
    }
}
