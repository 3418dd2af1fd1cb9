// Stand-in for the Instagram login kit's com.instagram.instagramapi.widgets.InstagramLoginButton
// (not served by Maven Central). The sign-in service is not rebuilt: a click reports to the
// callback that Instagram sign-in is not available.
package com.instagram.instagramapi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramLoginCallbackListener;

public class InstagramLoginButton extends Button {

    private InstagramLoginCallbackListener callback;

    public InstagramLoginButton(Context context) {
        super(context);
    }

    public InstagramLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInstagramLoginCallback(InstagramLoginCallbackListener callback) {
        this.callback = callback;
    }

    public void setScopes(String[] scopes) {
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (callback != null) {
            callback.onError(new InstagramException("Instagram sign-in is not available"));
        }
        return handled;
    }
}
