/*
 * Forwards the start, resume, pause and stop of every activity in the host application to the
 * SMPCore singleton, in the order Android delivers them.
 */
package com.obvefen.core.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered on the host application at start: tells SMPCore which activities run.
 */
public class ObveFenActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        // SMPCore.getInstance() is called on each event rather than kept in a field.
        SMPCore.getInstance().onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SMPCore.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SMPCore.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SMPCore.getInstance().onActivityStop(activity);
    }

    /**
     * Creation, state saving and destruction are not forwarded, so SMPCore hears nothing of them.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
