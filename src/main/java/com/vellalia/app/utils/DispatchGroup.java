package com.vellalia.app.utils;

/**
 * Counts pending tasks: each enter is matched by one leave. The runnable given to notify runs once
 * the count is back to zero, at once if nothing is pending, otherwise on the thread of the last
 * leave.
 */
public class DispatchGroup {

    private int count = 0;
    private Runnable runnable;

    public synchronized void enter() {
        count++;
    }

    public synchronized void leave() {
        count--;
        notifyGroup();
    }

    public synchronized void notify(Runnable runnable) {
        this.runnable = runnable;
        notifyGroup();
    }

    private void notifyGroup() {
        if (count <= 0 && runnable != null) {
            Runnable toRun = runnable;
            runnable = null;
            toRun.run();
        }
    }
}
