package com.vellalia.app.utils;

import android.database.CursorWindow;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Raises the size of the window SQLite cursors read rows into (2 MB by default), so that queries
 * returning many or large rows, such as a long event log, are not cut off. Call it before the
 * database is first opened.
 */
public class CursorWindowFixer {

    private static final int CURSOR_WINDOW_SIZE = 20 * 1024 * 1024;

    public static void fix() {
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, CURSOR_WINDOW_SIZE);
        } catch (Exception e) {
            // Where the platform hides the field, the default window size stays.
            Log.w("CursorWindowFixer", "Cursor window size left unchanged", e);
        }
    }
}
