/*
 * Debug logging helpers. Bytes are dumped as colon-separated hex pairs, and log messages are
 * tagged with the calling class, method and line taken from the stack.
 */
package com.vellalia.app.utils;

import android.text.TextUtils;
import android.util.Log;

import com.vellalia.app.config.Config;
import com.google.common.base.Splitter;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class DebugHelper {

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte gives two characters, high nibble first, e.g. byte -1 is masked to 255 and gives
     * "FF", and 0x0A gives "0A".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static void loggingDump(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        String str = bytesToHex(bytes);
        // Splits the hex string into two-character groups and joins them with colons, e.g. "0AFF"
        // becomes "0A:FF".
        String formattedStrResult = TextUtils.join(":", Splitter.fixedLength(2).split(str));
        // The hex string is built even when DEBUG is off; only the log call depends on the flag.
        if (Config.DEBUG) {
            log(formattedStrResult);
        }
    }

    public static void loggingDump(List<Byte> bytes) {
        // A null element in the list makes toPrimitive throw.
        loggingDump(ArrayUtils.toPrimitive(bytes.toArray(new Byte[bytes.size()])));
    }

    public static void log(String message) {
        // Frame 3 of the current stack supplies the class, method and line. The class is cut to
        // the part after its last dot, e.g. a.b.Foo becomes Foo.
        String longClassName = Thread.currentThread().getStackTrace()[3].getClassName();
        String className = longClassName.substring(longClassName.lastIndexOf(".") + 1);

        Log.d("[Vellalia]" + className + "." + Thread.currentThread().getStackTrace()[3].getMethodName() + "():" + Thread.currentThread().getStackTrace()[3].getLineNumber(), message);
    }

}
