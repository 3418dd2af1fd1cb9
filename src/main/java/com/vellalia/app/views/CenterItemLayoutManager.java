package com.vellalia.app.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager for lists of fixed-width items: it pads both ends by half of the space
 * the item leaves on the screen, so that the first and the last item can sit in the centre.
 */
public class CenterItemLayoutManager extends LinearLayoutManager {

    private final int sidePadding;

    public CenterItemLayoutManager(Context context, int orientation, boolean reverseLayout, int screenWidth, int itemWidth) {
        super(context, orientation, reverseLayout);
        // An item wider than the screen gets no padding.
        sidePadding = Math.max(0, (screenWidth - itemWidth) / 2);
    }

    @Override
    public int getPaddingLeft() {
        return sidePadding;
    }

    @Override
    public int getPaddingRight() {
        return sidePadding;
    }
}
