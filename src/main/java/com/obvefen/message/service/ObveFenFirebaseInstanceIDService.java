/*
 * When Firebase issues a new registration token, reads the current token and hands it to
 * PushMessageHelper to store.
 */
package com.obvefen.message.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obvefen.message.core.PushMessageHelper;

public class ObveFenFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        PushMessageHelper.storeFirebaseToken(token);
    }
}
