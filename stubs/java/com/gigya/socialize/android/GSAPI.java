// Stand-in for the Gigya social sign-in SDK's com.gigya.socialize.android.GSAPI (not served by
// Maven Central). The sign-in service is not rebuilt: initialize does nothing.
package com.gigya.socialize.android;

import android.content.Context;

public class GSAPI {

    private static GSAPI instance;

    public static GSAPI getInstance() {
        if (instance == null) {
            instance = new GSAPI();
        }
        return instance;
    }

    public void initialize(Context context, String apiKey) {
    }
}
