// Stand-in for the FlowingGradient library's com.dynamitechetan.flowinggradient.FlowingGradientClass
// (not served by Maven Central): sets an animation-list drawable of gradients as a layout's
// background and runs it, cross-fading each frame into the next over the transition duration.
package com.dynamitechetan.flowinggradient;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

public class FlowingGradientClass {

    private int backgroundResource;
    private RelativeLayout relativeLayout;
    private int duration;

    public FlowingGradientClass setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        return this;
    }

    public FlowingGradientClass onRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
        return this;
    }

    public FlowingGradientClass setTransitionDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * A background that is not an animation list is shown as it is.
     */
    public FlowingGradientClass start() {
        relativeLayout.setBackgroundResource(backgroundResource);
        Drawable background = relativeLayout.getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) background;
            animation.setEnterFadeDuration(duration);
            animation.setExitFadeDuration(duration);
            animation.start();
        }
        return this;
    }
}
