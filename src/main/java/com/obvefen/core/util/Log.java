/*
 * Static forwarders to android.util.Log under the caller's tag, so the SDK's log calls go through
 * one class.
 */
package com.obvefen.core.util;

/**
 * The SDK's logging, written to Android's log. A null message is logged as "null" rather than
 * failing.
 */
public final class Log {

    /**
     * No instances: every member is static.
     */
    private Log() {
    }

    /**
     * True when Android's log settings let this tag write at DEBUG level or below.
     */
    public static boolean isDebugLoggable(String tag) {
        return android.util.Log.isLoggable(tag, android.util.Log.DEBUG);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        android.util.Log.e(tag, String.valueOf(message), error);
    }

    public static String getStackTraceString(Throwable error) {
        return android.util.Log.getStackTraceString(error);
    }
}
