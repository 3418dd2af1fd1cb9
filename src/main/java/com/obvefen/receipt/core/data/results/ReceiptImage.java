/*
 * Holds one receipt image, either encoded from a local Uri for upload or read back from a response
 * map. The Uri constructors decode the Uri to a Bitmap through Util and store it as a base64
 * string with a fixed JPEG mime type. make() instead takes each field out of a map.
 */
package com.obvefen.receipt.core.data.results;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obvefen.core.util.Util;

import java.util.Map;

public class ReceiptImage {
    private final String id;
    private String external_id;
    private String url;
    @SuppressWarnings("UnusedDeclaration")
    private String mime_type;
    @SuppressWarnings("UnusedDeclaration")
    private String base64_data;
    @SuppressWarnings("UnusedDeclaration")
    private Map data;

    public ReceiptImage(Uri imageURI, String id) {

        Bitmap bitmapFromUri = Util.generateBitmap(imageURI);

        this.id = id;
        if ( bitmapFromUri != null ) {
            this.base64_data = Util.convertBitmapToBase64String(bitmapFromUri);
            this.mime_type = "image/jpg";
        } else {
            // Throwing here means no instance exists without image data.
            throw new IllegalStateException("INVALID Bitmap for URI: " + imageURI.toString());
        }
    }

    public ReceiptImage(String external_id, String id, Uri imageURI) {
        // Decoding runs first, so external_id is set only after a successful decode.
        this(imageURI, id);
        this.external_id = external_id;
    }

    private ReceiptImage(Map map) {
        // remove() takes each key out of the caller's map, so afterwards the map holds only keys
        // this class did not read.
        this.id = Util.makeID(map.remove("id"));
        this.external_id= Util.makeID(map.remove("external_id"));
        this.url = (String)map.remove("url");
        this.mime_type = (String)map.remove("mime_type");
        this.base64_data = (String)map.remove("base64_data");
        this.data = (Map)map.remove("data");
    }

    public String getUrl() {
        return url;
    }

    public String getID() {
        return id;
    }

    public static ReceiptImage make(Map map) {
        // A null map yields null rather than an exception.
        return map == null? null: new ReceiptImage(map);
    }

}
