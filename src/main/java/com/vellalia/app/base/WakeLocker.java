package com.vellalia.app.base;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a reminder notification is being posted. The lock is released by
 * itself after a few seconds, and a new acquire replaces the previous lock.
 */
public abstract class WakeLocker {

    private static final long TIMEOUT_MILLISECONDS = 10 * 1000L;

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vellalia:WakeLock");
        wakeLock.acquire(TIMEOUT_MILLISECONDS);
    }
}
