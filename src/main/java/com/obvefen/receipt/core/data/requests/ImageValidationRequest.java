/*
 * Gathers image validation settings through a fluent Builder whose setters each store one value
 * and return the same builder. build() passes the whole builder to CoreImageValidation, and the
 * request keeps only that converted object, exposed through getImageValidation.
 */
package com.obvefen.receipt.core.data.requests;

import android.net.Uri;

import com.obvefen.receipt.api.data.ImageValidation;
import com.obvefen.receipt.core.data.CoreImageValidation;

import org.json.JSONObject;

public class ImageValidationRequest {
    private final ImageValidation image_validation;

    /**
     * Package-private, so requests are made through Builder.build().
     */
    ImageValidationRequest(Builder builder) {
        this.image_validation = new CoreImageValidation(builder);
    }

    public ImageValidation getImageValidation() {
        return image_validation;
    }

    public static class Builder {
        public String _validationType;
        public String _campaignId;
        public String _placementId;
        public String _groupId;
        /**
         * An int, so it stays 0 when imageCount() is never called; unset reference fields stay
         * null.
         */
        public int _imageCount;
        public Uri _uri;
        public String _imageID;
        public JSONObject _data;

        public Builder validationType(String validationType) {
            this._validationType = validationType;
            return this;
        }

        public Builder campaignId(String campaignID) {
            this._campaignId = campaignID;
            return this;
        }

        public Builder placementID(String placementID) {
            this._placementId = placementID;
            return this;
        }

        public Builder groupID(String groupID) {
            this._groupId = groupID;
            return this;
        }

        public Builder imageCount(int imageCount) {
            this._imageCount = imageCount;
            return this;
        }

        public Builder uri(Uri uri) {
            this._uri = uri;
            return this;
        }

        public Builder data(JSONObject data) {
            this._data = data;
            return this;
        }

        public ImageValidationRequest build() {
            return new ImageValidationRequest(this);
        }

        /**
         * Sets the id and the Uri together. Whichever of item() or uri() is called last decides
         * the stored Uri.
         */
        public Builder item(String imageID, Uri uri) {
            this._imageID = imageID;
            this._uri = uri;
            return this;
        }
    }
}
