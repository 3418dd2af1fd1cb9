/*
 * Wraps one ReceiptImage, built from the Uri at construction, as this request's only field; an
 * undecodable Uri throws.
 */
package com.obvefen.receipt.core.data.requests;

import android.net.Uri;

import com.obvefen.receipt.core.data.results.ReceiptImage;

public class ImageRequest {
    @SuppressWarnings("UnusedDeclaration")
    private ReceiptImage image;

    public ImageRequest(String external_id, String id, Uri uri) {
        image = new ReceiptImage(external_id, id, uri);
    }
}
