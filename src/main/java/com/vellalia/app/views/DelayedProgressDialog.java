package com.vellalia.app.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal activity indicator: while shown it blocks the screen, but its spinner appears only when
 * the work takes longer than DELAY_MILLISECONDS, so quick requests do not flash it.
 */
public class DelayedProgressDialog extends DialogFragment {

    private static final long DELAY_MILLISECONDS = 500;

    private final Handler handler = new Handler();
    private ProgressBar progressBar;

    private final Runnable showSpinner = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(progressBar);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        handler.postDelayed(showSpinner, DELAY_MILLISECONDS);
        return dialog;
    }

    /**
     * Hides the indicator; safe after the activity saved its state (a request may end then).
     */
    public void cancel() {
        handler.removeCallbacks(showSpinner);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(showSpinner);
        progressBar = null;
        super.onDestroyView();
    }
}
