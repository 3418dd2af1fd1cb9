package com.obvefen.message.service;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.obvefen.message.core.PushMessageHelper;

public class GCMInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "ObveFen.InstanceID";

    /**
     * Called when the instance token is refreshed; registers for push again in the background.
     */
    @Override
    public void onTokenRefresh() {

        // Each token refresh triggers a fresh push registration.
        PushMessageHelper.registerInBackground();
    }
}
