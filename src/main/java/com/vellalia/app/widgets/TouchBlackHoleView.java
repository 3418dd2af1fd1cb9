package com.vellalia.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * When touch is disabled, takes the touch input and returns true, so it doesn't propagate
 * to underlaying views, but using the touch event does nothing.
 */
public class TouchBlackHoleView extends View {

    /**
     * The view starts out passing touches through until disableTouch(true) is called.
     */
    private boolean touchDisable = false;

    /**
     * Constructor needed to create the view from code
     *
     * @param context Context where the view is attached to
     */
    public TouchBlackHoleView(Context context) {
        super(context);
    }

    /**
     * Constructor used when inflating the view from XML
     *
     * @param context Context where the view is attached to
     * @param attrs   style attributes from XML
     */
    public TouchBlackHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor used when inflating the view from XML with a default style
     *
     * @param context      Context where the view is attached to
     * @param attrs        AttributeSet
     * @param defStyleAttr style
     */
    public TouchBlackHoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true if the touch is disabled to not propagate to the views underneath
     * as no further processing is required. Returns false if we want to propagate the touch
     * event to other views.
     *
     * @param event MotionEvent
     * @return true if the the message would be captured, false if passed to views underneath
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the gesture from ACTION_DOWN on, so views underneath never get
        // it. Returning false lets each event fall through.
        return touchDisable;
    }

    /**
     * Disable the touch of the underlaying views
     */
    public void disableTouch(boolean touchDisable) {
        // Passing false re-enables touches. The flag is read on every event, so it takes effect
        // from the next touch event.
        this.touchDisable = touchDisable;
    }
}
