/*
 * Resolves resources and content URIs through the application context. It finds a drawable's
 * resource ID by name, and it finds the file path of a media store URI.
 */
package com.vellalia.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.vellalia.app.base.BaseApplication;

public class FileHelper {

    public static int getDrawable(String name) {
        Context context = BaseApplication.getContext();
        // getIdentifier returns 0 when no drawable has this name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String getRealPathFromURI(Uri contentUri) {
        // Queries all columns. A null cursor falls back to the URI's own path.
        Cursor cursor = BaseApplication.getContext().getContentResolver().query(contentUri, null, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        }

        String uri = null;

        try {
            int column_index = -1;

            // Picks the DATA column by the path prefix for images, video or audio on the external
            // or internal volume, e.g. "/external/video/…" uses the video column. Any other path
            // keeps -1, and the method returns null.
            if (contentUri.getPath().startsWith("/external/image") || contentUri.getPath().startsWith("/internal/image")) {
                column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            } else if (contentUri.getPath().startsWith("/external/video") || contentUri.getPath().startsWith("/internal/video")) {
                column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            } else if (contentUri.getPath().startsWith("/external/audio") || contentUri.getPath().startsWith("/internal/audio")) {
                column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            }

            // Only the first row is read, and an empty cursor leaves the result null.
            if (column_index != -1 && cursor.moveToFirst()) {
                uri = cursor.getString(column_index);
            }
        } finally {
            // Runs whether or not the read succeeded, so the cursor is closed on every path.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return uri;
    }
}
