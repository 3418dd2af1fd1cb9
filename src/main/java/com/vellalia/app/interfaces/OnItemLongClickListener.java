/*
 * Callback reporting a long click on a view together with its list position.
 */
package com.vellalia.app.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
