// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (not served by Maven Central).
// The sign-in service is not rebuilt: initialize does nothing.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    public static void initialize(Context context) {
    }
}
