/*
 * Callback reporting a progress change on a view, passing both the progress and real_progress
 * values.
 */
package com.vellalia.app.interfaces;

import android.view.View;

public interface OnItemSeekBarChangeListener {
    void onProgressChanged(View view, int progress, int real_progress);
}
