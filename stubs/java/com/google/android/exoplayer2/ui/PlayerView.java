// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.PlayerView (exoplayer-ui, not served
// by Maven Central): a video view that plays the URL it is given (setVideoPath / setVideoURI, then
// start) with the platform's media player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class PlayerView extends VideoView {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
