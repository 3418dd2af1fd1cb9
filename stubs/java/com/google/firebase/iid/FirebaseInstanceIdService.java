// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid, not served by any registry
// reached here): the service told when the instance's token changed.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
