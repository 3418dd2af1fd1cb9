/*
 * Callback reporting a switch's new on/off state with its view and position.
 */
package com.vellalia.app.interfaces;

import android.view.View;

public interface OnItemSwitchChangeListener {
    void onSwitchChanged(View view, int position, boolean state);
}
