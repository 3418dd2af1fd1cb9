/*
 * Builds the validation record that upload and fetch code passes around, either from an upload
 * request or from a server response already parsed into a Map. The request constructor holds one
 * image and the request's metadata. The Map constructor removes each known key into a field, turns
 * the image and result entries into objects, and keeps whatever is left as read-only extras.
 * Status strings stay in their raw form and are only mapped to ReceiptStatus when read, which
 * CoreReceipt also relies on to hide the invalid code and reason.
 */
package com.obvefen.receipt.core.data;

import android.net.Uri;

import com.google.gson.Gson;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.receipt.api.data.ImageValidation;
import com.obvefen.receipt.api.data.ReceiptResult;
import com.obvefen.receipt.core.data.requests.ImageValidationRequest;
import com.obvefen.receipt.core.data.results.ReceiptImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CoreImageValidation implements ImageValidation {

    static private final String TAG = "ObveFen.CoreIV";

    /**
     * Holds the request metadata as a Gson Map once parsed, or the server's "data" entry when
     * built from a response.
     */
    protected Object data;

    protected String id;
    private String external_id;
    private String campaign_id;
    private String placement_id;
    private String user_id;
    private String validation_type;
    String status;
    String invalid_code;
    String invalid_reason;
    String created_at;
    String updated_at;
    String receipt_date;
    String store_name;
    private int image_count;

    // Optional extras.
    private Map extras;

    /**
     * Starts empty so the Map constructor can append to it without a null check.
     */
    private List<ReceiptImage> images = new LinkedList<>();
    List<ReceiptResult> results = new LinkedList<>();

    public CoreImageValidation(ImageValidationRequest.Builder request) {
        // A missing metadata object becomes an empty JSONObject, so the toString call below always
        // has input.
        data = request._data == null ? new JSONObject() : request._data;
        try {
            // The JSON text is parsed into a Map; if parsing throws, the error is logged and data
            // keeps the unparsed object.
            data = new Gson().fromJson(data.toString(), Map.class);
            if (Log.isDebugLoggable(TAG))
                Log.d(TAG, data.toString());
        } catch (Throwable t) {
            Log.e(TAG, "Bad JSON issue", t);
        }

        external_id = request._groupId;
        validation_type = request._validationType;
        campaign_id = request._campaignId;
        placement_id = request._placementId;
        // A request carries one uri and image ID, so the list always starts with exactly one
        // image.
        images = makeImages(request._uri, request._imageID);
        image_count = request._imageCount;

    }

    /**
     * Fields are assigned by reference, so the copy shares the images, results and extras
     * collections with the source.
     */
    CoreImageValidation(CoreImageValidation copy) {
        id = copy.id;
        external_id = copy.external_id;
        campaign_id = copy.campaign_id;
        placement_id = copy.placement_id;
        user_id = copy.user_id;
        validation_type = copy.validation_type;
        status = copy.status;
        invalid_code = copy.invalid_code;
        invalid_reason = copy.invalid_reason;
        created_at = copy.created_at;
        updated_at = copy.updated_at;
        receipt_date = copy.receipt_date;
        receipt_date = copy.receipt_date;
        store_name = copy.store_name;
        image_count = copy.image_count;
        data = copy.data;
        images = copy.images;
        results = copy.results;
        extras = copy.extras;
    }

    private List<ReceiptImage> makeImages(Uri uri, String imageId) {
        List<ReceiptImage> list = new ArrayList<>();
        list.add(new ReceiptImage(uri, imageId));
        return list;
    }

    /**
     * Each known key is removed from the caller's map, which changes that map, and the removals
     * must all run before Util.prune so that extras are built only from keys no field has taken.
     */
    private CoreImageValidation(final Map adapter) {

        // pull stored json back out
        id = Util.makeID(adapter.remove("id"));
        campaign_id = Util.makeID(adapter.remove("campaign_id"));
        placement_id = Util.makeID(adapter.remove("placement_id"));
        user_id = Util.makeID(adapter.remove("user_id"));
        external_id = (String) adapter.remove("external_id");
        validation_type = (String) adapter.remove("validation_type");
        status = (String) adapter.remove("status");
        // The invalid code is passed through Util.intValue with a fallback of -1 and then stored
        // as a decimal string.
        invalid_code = String.valueOf(Util.intValue(adapter.remove("invalid_code"), -1));
        invalid_reason = (String) adapter.remove("invalid_reason");
        created_at = (String) adapter.remove("created_at");
        updated_at = (String) adapter.remove("updated_at");
        receipt_date = (String) adapter.remove("receipt_date");
        store_name = (String) adapter.remove("store_name");
        image_count = Util.intValue(adapter.remove("image_count"), 0);
        data = adapter.remove("data");
        if (adapter.containsKey("images"))
            for (Object obj : (List<Map>) adapter.get("images"))
                images.add(ReceiptImage.make((Map) obj));
        if (adapter.containsKey("results"))
            for (Object obj : (List<Map>) adapter.get("results"))
                results.add(CoreReceiptResult.make((Map) obj));

        // Keep any extras the backend might send.
        extras = Collections.unmodifiableMap(Util.prune(adapter));
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getCampaignID() {
        return campaign_id;
    }

    @Override
    public String getPlacementID() {
        return placement_id;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public ImageValidation.ReceiptStatus getStatus() {
        return this.convertStringToReceiptStatusType(status);
    }

    @Override
    public String getStatusText() {
        return status;
    }

    @Override
    public String getCreatedTime() {
        return created_at;
    }

    @Override
    public int getImageCount() {
        return image_count;
    }

    @Override
    public String getGroupID() {
        return external_id;
    }

    @Override
    public List<String> allImageIDs() {
        List<String> idList = new ArrayList<>();
        for (ReceiptImage item : images) {
            idList.add(item.getID());
        }
        return idList;
    }

    @Override
    public List<String> getImageURLs() {
        List<String> urlList = new ArrayList<>();
        if (images != null) {
            for (ReceiptImage item : images) {
                urlList.add(item.getUrl());
            }
        }
        return urlList;
    }

    /**
     * Maps several server spellings onto one status: "approved" and "valid" become VALID, and
     * "new" becomes PENDING. Unknown text such as "declined", or null, is logged and becomes
     * UNKNOWN.
     */
    ImageValidation.ReceiptStatus convertStringToReceiptStatusType(String receipt_status) {
        if (receipt_status != null) {
            switch (receipt_status) {
                case "approved":
                case "valid":
                    return ImageValidation.ReceiptStatus.VALID;
                case "pending":
                case "new":
                    return ImageValidation.ReceiptStatus.PENDING;
                case "rejected":
                case "invalid":
                    return ImageValidation.ReceiptStatus.INVALID;
                case "incomplete":
                    return ImageValidation.ReceiptStatus.INCOMPLETE;
                default:
                    Log.e(TAG, String.format(Locale.US, "INVALID receipt status: %s! Set to UNKNOWN.", receipt_status));
                    return ImageValidation.ReceiptStatus.UNKNOWN;
            }
        } else {
            Log.e(TAG, "Receipt status is null! Set to UNKNOWN.");
            return ImageValidation.ReceiptStatus.UNKNOWN;
        }
    }

    @Override
    public String getUpdatedTime() {
        return updated_at;
    }

    /**
     * A null map returns null rather than an empty record.
     */
    public static CoreImageValidation make(final Map adapter) {
        return adapter == null ? null : new CoreImageValidation(adapter);
    }

}
