// Stand-in for the Instagram login kit's
// com.instagram.instagramapi.interfaces.InstagramLoginCallbackListener (not served by Maven
// Central): the outcome of an Instagram sign-in.
package com.instagram.instagramapi.interfaces;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.objects.IGSession;

public interface InstagramLoginCallbackListener {
    void onSuccess(IGSession session);

    void onCancel();

    void onError(InstagramException error);
}
