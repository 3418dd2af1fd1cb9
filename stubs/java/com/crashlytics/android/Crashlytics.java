// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics kit (not served by Maven
// Central). Crash reports are sent nowhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
