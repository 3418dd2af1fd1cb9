package com.obvefen.receipt.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.core.util.Util;
import com.obvefen.receipt.R;
import com.obvefen.receipt.api.data.ImageValidation;
import com.obvefen.receipt.api.data.Receipt;
import com.obvefen.receipt.core.data.CoreImageValidation;
import com.obvefen.receipt.core.data.CoreReceipt;
import com.obvefen.receipt.core.data.requests.ImageRequest;
import com.obvefen.receipt.core.data.requests.ImageValidationRequest;
import com.obvefen.receipt.core.data.results.ReceiptResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Core manager for receipt functionality
 *
 */
public class ReceiptsController extends BaseController
{
    /**
     * Uploads go one image per request. The group is persisted in the receipts preferences pool,
     * the first image creates the image validation on the server, and each response triggers the
     * next image until the server stops answering INCOMPLETE.
     */
    private static final String TAG = "ObveFen.Receipt";
    private List<Receipt>      _latestReceipts = new ArrayList<Receipt>();
    private String             receiptId       = "";
    private final RequestProcessor _requestProcessor;

    // -----------------------------
    // -- HTTP & J-Gson Controller Things
    //

    public static enum RECEIPT_KINDS implements
            RequestProcessor.KINDS
    {
        FETCH_LIST,
        UPLOAD,
        UPLOAD_CONTINUE
    }

    public interface FromReceiptController extends
            CallbackFromController
    {
        public void onReceiptsUploaded(
                Receipt receipt,
                BaseManager.SingleCallbackPerMethodFromManager callback);

        public void onProgress(
                Receipt receipt,
                BaseManager.SingleCallbackPerMethodFromManager callback);

        public void onReceiptsFetched(
                List<Receipt> receipts,
                BaseManager.SingleCallbackPerMethodFromManager callback);
    }

    // -----------------------------
    // -- public methods
    //

    public ReceiptsController(CallbackFromController _managerListener)
    {
        super(_managerListener);
        _requestProcessor = RequestProcessor.newProcessor();
        _requestProcessor.registerController(this.getClass(),
                this);
        _requestProcessor.setTimeout(0);
    }

    /**
     * Signing out drops every stored upload in the pool, for all users, not only the one leaving.
     */
    @Override
    public void deauthenticateUser()
    {
        // remove all the unfinished receipt uploads from the queue
        this.cleanOutIncompleteReceiptUploads();
    }

    @Override
    public void authenticateUser(String userid)
    {
    }

    /**
     * This is an internal method used to check all URI's before they are sent
     * 
     * @param uris
     *            A list of URIs which will be checked for validity
     * @return true if all URIs can be opened, false otherwise
     */
    public boolean checkUris(List<Uri> uris)
    {
        Context ctx = SMPCore.getInstance().getApplicationContext();

        try
        {
            // Each URI is opened for reading and closed at once, and the first one that throws
            // makes the result false. An empty list gives true, a null list gives false, and a
            // null descriptor counts as openable.
            for (Uri uri : uris)
            {
                AssetFileDescriptor asset = null;
                asset = ctx.getContentResolver().openAssetFileDescriptor(uri,
                        "r");

                if (asset != null)
                {
                    asset.close();
                }
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * This will make a request to fetch the most recent list of receipts that
     * were uploaded
     * 
     * @param limit
     *            The limit of the number of receipts returned.
     *            <p>
     *            0 means return all received receipts
     * @param page
     *            The number of the page/result set. For example, if limit=2 and
     *            page = 1, the first two receipts results returned will be
     *            based on 0 count. If page=2, then it will start at 2 and
     *            receive the next two receipts
     * @param mfc
     *            It is needed if callback is required
     * @return ObveFenError
     */
    public ObveFenError fetchReceipts(
            int limit,
            int page,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        // invalid limit
        if (0 > limit)
        {
            Log.e(TAG,
                    "Failed! Please make sure the limit is 0 for no limit, or greater than 0.");
            return new ObveFenError(ObveFenError.Type.ValidationError,
                    "invalid_limit",
                    Util.getString(R.string.invalid_limit));
        }

        // invalid page
        if (0 > page)
        {
            Log.e(TAG,
                    "Failed! Please make sure the page is 0 for no page, or greater than 0.");
            return new ObveFenError(ObveFenError.Type.ValidationError,
                    "invalid_page",
                    Util.getString(R.string.invalid_page));
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // Zero means "not set" and is left out of the query: limit 10 with page 0 sends only
        // limit=10.
        if (0 < limit)
        {
            params.put("limit",
                    String.valueOf(limit));
        }
        if (0 < page)
        {
            params.put("page",
                    String.valueOf(page));
        }

        HttpRequest req = new HttpRequestBuilder(HttpClient.Method.GET,
                baseURL(RECEIPT_KINDS.FETCH_LIST)).params(params)
                .callback(mfc)
                .callKind(RECEIPT_KINDS.FETCH_LIST)
                .build();
        this.getHttp(RECEIPT_KINDS.FETCH_LIST,
                req);
        // Null means the request was queued; results arrive through onReceiptsFetched or
        // onFailure.
        return null;
    }

    /**
     * This will return an array of Receipt from a recently fetched receipt
     * list.These are most likely set values created within the onReceiptsFetch
     * callback
     * 
     * @return The list of receipts that have been received
     */
    public List<Receipt> getReceipts()
    {
        // Returns the field itself. Each fetch assigns a new list, so a list obtained earlier
        // keeps the older results.
        return this._latestReceipts;
    }

    /**
     * This will create the groupID for the images being sent out and will call
     * the uploading function
     * 
     * @param validationType
     * @param campaignID
     * @param uriList
     * @param placementID
     * @param data
     * @param shouldOverwrite
     * @param mfc
     * @return The String representation of the generated UUID that is for the
     *         group ID
     */
    public String uploadReceiptImages(
            String validationType,
            String campaignID,
            List<Uri> uriList,
            String placementID,
            JSONObject data,
            boolean shouldOverwrite,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        // invalid uriList
        if (null == uriList || uriList.isEmpty())
        {
            // A null or empty list is reported through onFailure and null is returned; no store is
            // created.
            Log.d(TAG,
                    "Image list is null/empty! Image uploading canceled.");
            if (null != this._managerListener
                    && null != this._managerListener.get())
            {
                this._managerListener
                        .get()
                        .onFailure(new ObveFenError(
                                ObveFenError.Type.Unknown,
                                "no_images_submitted",
                                "No Bitmaps Submitted", RECEIPT_KINDS.UPLOAD,
                                null, data), mfc);
            }
            return null;
        }

        // The random group ID ties the stored upload, its progress and the server responses
        // together. It is also returned to the caller for later resume or cleanup.
        String groupID = UUID.randomUUID().toString();
        if (Log.isDebugLoggable(TAG))
        {
            Log.d(TAG,
                    "GroupID: " + groupID);
        }
        Preferences.Store store = Preferences
                .newStore(validationType, campaignID, uriList, placementID,
                        groupID, shouldOverwrite);
        // Saved before the first request so the upload survives a restart and can be resumed with
        // uploadIncompleteReceipt.
        Preferences.save(store);

        this.uploadReceipts(RECEIPT_KINDS.UPLOAD,
                store.getGroupID(),
                data,
                shouldOverwrite,
                mfc);
        return groupID;
    }

    /**
     * This will create the Uri with variables based on the entered kind
     * 
     * @param kind
     *            The current kind of Request that was used
     * @return The String of the Uri that has been created
     */
    public String baseURL(RequestProcessor.KINDS kind)
    {
        String uri;
        // UPLOAD and FETCH_LIST share the collection path and differ only by HTTP method, POST
        // versus GET.
        if (kind.equals(RECEIPT_KINDS.UPLOAD_CONTINUE))
        {
            uri = String.format(":host/api/v1/apps/:appid/image_validations/%s/images",
                    this.receiptId);
        }
        else if (kind.equals(RECEIPT_KINDS.FETCH_LIST))
        {
            uri = ":host/api/v1/apps/:appid/image_validations";
        }
        else
        { // UPLOAD
            uri = ":host/api/v1/apps/:appid/image_validations";
        }

        return uri;
    }

    /**
     * This will handle the result of the receipt processing over the HTTP call
     * 
     * @param request
     *            This is the HTTPRequest container that contains the needed
     *            data
     * @param result
     *            This is the HTTPResponse container
     */
    @Override
    public void onComplete(HttpRequest request,
            HttpResponse result)
    {
        // Only requests built in this class reach here, each tagged with a RECEIPT_KINDS value.
        RECEIPT_KINDS kind = (RECEIPT_KINDS) request.getCallKind();
        FromReceiptController alistener = null;
        if (null != this._managerListener
                && null != this._managerListener.get())
        {
            alistener = (FromReceiptController) this._managerListener.get();
        }
        // With no listener left the response is dropped, so no store is advanced and each remains
        // for a later resume.
        if (null == alistener)
        {
            return;
        }

        try
        {
            if (kind.equals(RECEIPT_KINDS.FETCH_LIST))
            {
                this.handleFetchedReceipts(kind,
                        result,
                        alistener,
                        request.getCallback());
            }
            else if (kind.equals(RECEIPT_KINDS.UPLOAD)
                    || kind.equals(RECEIPT_KINDS.UPLOAD_CONTINUE))
            {
                this.handleUploads(kind,
                        result,
                        alistener,
                        request.getCallback());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Exceptions thrown by the handlers end up here as bad_response_exception, including
            // parse errors in handleFetchedReceipts, which has no try of its own.
            ObveFenError err = new ObveFenError(
                    ObveFenError.Type.InvalidState,
                    "bad_response_exception",
                    "Bad response for reciept",
                    kind,
                    e, result);
            alistener.onFailure(err, request.getCallback());
        }
    }

    // -----------------------------
    // -- protected methods
    //

    /**
     * This will handle the result of the HTTP call
     * 
     * @param kind
     *            The current kind of Request that was used
     * @param result
     *            This is the HTTPResponse container
     * @param controller
     *            The passed-in controller that is now needed for callbacks
     * @param mfc
     *            It is needed if callback is required
     */
    private void handleUploads(
            RequestProcessor.KINDS kind,
            HttpResponse result,
            FromReceiptController controller,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        Map<String, Object> json;
        try
        {
            json = _gson.fromJson(result.getContent(),
                    Map.class);

            if (null == json)
            {
                // A null parse result is reported the same way as a parse exception.
                controller.onFailure(new ObveFenError(kind,
                        "malformed_json", String.format(Locale.getDefault(),
                                "Malformed Json returned: [%s]",
                                result.getContent()),
                        result), mfc);
                return;
            }

            ResultStatus status = new ResultStatus(json);
            if (!status.checkStatus())
            {
                ReceiptsErrors errors = new ReceiptsErrors(status);
                ObveFenError err = new ObveFenError(kind,
                        ObveFenError.Type.ServerError,
                        errors.getCode(),
                        errors.getMessage(),
                        result);
                controller.onFailure(err, mfc);
                return;
            }
        }
        catch (Throwable t)
        {
            Log.e(TAG,
                    "Issue with JSON: " + result.getContent(), t);
            controller.onFailure(new ObveFenError(kind,
                    "malformed_json",
                    String.format(Locale.getDefault(),
                            "Malformed Json returned: [%s]",
                            result.getContent()),
                    result), mfc);
            return;
        }

        ReceiptResult rResult = ReceiptResult.make(json);
        if (null == rResult)
        {
            controller.onFailure(new ObveFenError(kind,
                    "bad_response_exception", String.format(
                            "Didn't get a Result: %s",
                            result.getContent()),
                    result), mfc);
            return;
        }
        else
        {
            // we have a result, so we should check the kind
            // of result and what to do next based on that
            Receipt returnedReceipt = CoreReceipt.upCast((CoreImageValidation) rResult
                    .getImageValidation());
            if (null != returnedReceipt
                    && returnedReceipt.getStatus() != ImageValidation.ReceiptStatus.INVALID)
            {
                // return complete result
                this.receiptId = returnedReceipt.getID();
                Preferences.Store store = Preferences
                        .loadByGroupID(returnedReceipt.getGroupID());
                // The group ID comes from the server response; when no stored upload has it,
                // nothing is updated.
                if (null == store)
                {
                    controller
                            .onFailure(
                                    new ObveFenError(
                                            kind,
                                            ObveFenError.Type.ServerError,
                                            "bad_receipt_mismatch_server",
                                            "Receipt that was initiated doesn't match return from server",
                                            result), mfc);
                    return;
                }

                store.receiptID = this.receiptId;
                // Must run before removeForImageIDs. It checks that at least one returned image ID
                // belongs to an image still pending in this store, and that check fails once those
                // items are removed.
                Preferences.Store.Item curItem = store
                        .getAnyImage(returnedReceipt.allImageIDs());
                if (null == curItem)
                {
                    controller.onFailure(new ObveFenError(
                            kind,
                            ObveFenError.Type.ServerError,
                            "bad_receipt_image_id",
                            "Received back an invalid image ID",
                            result), mfc);
                    return;
                }

                // Acknowledged images leave the pending list and the store is saved at once, so a
                // resumed upload starts at the first image not yet confirmed.
                store.removeForImageIDs(returnedReceipt.allImageIDs());
                Preferences.save(store);

                if (returnedReceipt.getStatus().equals(
                        ImageValidation.ReceiptStatus.INCOMPLETE))
                {
                    // The server still expects images, so report how many of the group are done
                    // and send the next one. Example: with count 3 and one image confirmed, two
                    // are left and progress reports 1. The continuation passes false, which also
                    // rewrites removeOnFailure to false, so a failure on a later image keeps the
                    // store for resuming.
                    if (store.hasMoreUris())
                    {
                        reportProgress(
                                controller,
                                returnedReceipt,
                                store.getCount() - store.urisLeftCount(),
                                mfc);

                        this.uploadIncompleteReceipt(store.getGroupID(),
                                false,
                                mfc);
                    }
                    else
                    {
                        // The server says INCOMPLETE but nothing is left locally; the store, with
                        // its receipt ID, stays saved.
                        controller.onFailure(new ObveFenError(
                                kind,
                                ObveFenError.Type.ServerError,
                                "bad_receipt_invalid_state",
                                "Illegal RefreshState: RefreshState is INCOMPLETE and has not URIs",
                                result), mfc);
                    }
                }
                else
                {
                    // Any status other than INVALID or INCOMPLETE ends the group. The store is
                    // deleted, progress reports the full count, and only then is the upload
                    // reported.
                    Preferences.remove(store);
                    reportProgress(
                            controller,
                            returnedReceipt,
                            store.getCount(),
                            mfc);
                    this.reportUploaded(controller,
                            returnedReceipt,
                            mfc);
                }
                return;

            }
            else
            {
                // A null receipt or an INVALID status is reported as a failure without touching
                // the stored upload.
                controller.onFailure(new ObveFenError(kind,
                        "invalid_receipt", String.format(
                                "INVALID Receipt returned: %s",
                                result.getContent()),
                        result), mfc);
                return;
            }
        }
    }

    /**
     * This is called when the receipts upload has been finished and will do the
     * callback as well as the broadcast
     * 
     * @param controller
     *            The controller being passed in for onReceiptsUploaded callback
     * @param receipt
     *            The given receipt that will be used for callback
     * @param mfc
     *            It is needed if callback is required
     */
    private void reportUploaded(
            FromReceiptController controller,
            Receipt receipt,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        controller.onReceiptsUploaded(receipt,
                mfc);

        // send broadcast intent
        Intent broadCastIntent = new Intent(
                "receipt_uploaded");
        // Local broadcast, delivered only inside this app process.
        LocalBroadcastManager
                .getInstance(
                        SMPCore.getInstance().getApplicationContext())
                .sendBroadcast(
                        broadCastIntent);
    }

    /**
     * This is called when the receipts upload is still in progress and will do
     * the callback as well as the broadcast
     * 
     * @param controller
     *            The controller that was passed in for the onProgress callback
     * @param receipt
     *            The given receipt that will be used for the callback
     * @param count
     *            This indicates the amount of images uploaded
     * @param mfc
     *            It is needed if callback is required
     */
    private void reportProgress(
            FromReceiptController controller,
            Receipt receipt,
            int count,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        controller.onProgress(receipt,
                mfc);

        // send broadcast intent
        Intent broadCastIntent = new Intent(
                "receipt_progress");
        // The count is put as a String, so receivers must read it with getStringExtra.
        broadCastIntent.putExtra(
                "image_count",
                "" + count);
        LocalBroadcastManager
                .getInstance(
                        SMPCore.getInstance().getApplicationContext())
                .sendBroadcast(
                        broadCastIntent);
    }

    /**
     * This is called when the fetched receipts request has been received
     * 
     * @param kind
     *            The kind of current request
     * @param result
     *            The HTTPResponse container
     * @param controller
     *            The controller that is passed in for the callback
     * @param mfc
     *            It is needed if callback is required
     */
    private void handleFetchedReceipts(
            RequestProcessor.KINDS kind,
            HttpResponse result,
            FromReceiptController controller,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {

        Map<String, Object> json = _gson.fromJson(
                result.getContent(),
                Map.class);
        if (null == json)
        {
            controller.onFailure(new ObveFenError(kind,
                    "malformed_json", String.format(Locale.getDefault(),
                            "Malformed Json returned: [%s]",
                            result.getContent()),
                    result), mfc);
            return;
        }

        ResultStatus status = new ResultStatus(json);
        if (status.checkStatus())
        {
            ReceiptResult rResult = ReceiptResult.make(json);
            if (null != rResult)
            {
                // A new list replaces the old one instead of clearing it, so lists already handed
                // out by getReceipts stay unchanged.
                this._latestReceipts = new ArrayList<Receipt>();
                for (ImageValidation v : rResult.getImageValidations())
                {
                    CoreReceipt crv = CoreReceipt
                            .upCast((CoreImageValidation) v);
                    this._latestReceipts.add(crv);
                }
                controller.onReceiptsFetched(this._latestReceipts,
                        mfc);
            }
            else
            {
                // The status was fine but no result was parsed; this is reported as a server error
                // built from the status.
                ReceiptsErrors errors = new ReceiptsErrors(status);
                ObveFenError err = new ObveFenError(kind,
                        ObveFenError.Type.ServerError,
                        errors.getCode(),
                        errors.getMessage(),
                        result);
                controller.onFailure(err, mfc);
            }
        }
        else
        {
            ReceiptsErrors errors = new ReceiptsErrors(status);
            ObveFenError err = new ObveFenError(kind,
                    ObveFenError.Type.ServerError,
                    errors.getCode(),
                    errors.getMessage(),
                    result);
            controller.onFailure(err, mfc);
        }
    }

    /**
     * This is called when a failed response has been received for a request
     * 
     * @param error
     *            This has information and data about the given error that had
     *            occurred
     * @param mfc
     *            It is needed if callback is required
     */
    @Override
    public void onRequestFailed(
            ObveFenError error,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        // triggered on any failure of the receipt processing; the stored
        // upload is dropped if it was marked for removal on failure
        Object obj = error.getData();
        // The error data is either a group ID String, as uploadReceipts passes, or the
        // ImageValidationRequest that failed; any other data leaves every store in place.
        String groupID = null;
        if (null != obj)
        {
            if (obj instanceof String)
            {
                groupID = (String) obj;
            }
            else if (obj instanceof ImageValidationRequest)
            {
                ImageValidationRequest request = (ImageValidationRequest) obj;
                groupID = request.getImageValidation().getGroupID();
            }
        }
        if (null != groupID)
        {
            Preferences.Store store = Preferences.loadByGroupID(groupID);
            // Only uploads flagged through shouldOverwrite are discarded; the others stay for
            // uploadIncompleteReceipt.
            if (null != store && store.removeOnFailure)
            {
                Preferences.remove(store);
            }
        }

        FromReceiptController alistener = null;
        if (null != this._managerListener
                && null != this._managerListener.get())
        {
            alistener = (FromReceiptController) this._managerListener.get();
        }
        if (null != alistener)
        {
            alistener.onFailure(error, mfc);
        }
    }

    /**
     * This is called to see whether a receipt was found to be incomplete
     * 
     * @return Whether a receipt was found to be incomplete or not
     */
    public boolean hasIncompleteReceipts()
    {
        // Only the current user's oldest store is examined.
        Preferences.Store store = Preferences.loadOldest();
        return null != store && store.hasMoreUris();
    }

    /**
     * This is called to get the groupIDs of all the incomplete Receipt Uploads
     * 
     * @param includeAll
     *            This indicates whether all the receipts should be included in
     *            returned list
     * @return The list containing all the uncompleted upload requests that have
     *         valid data
     */
    public List<String> getIncompleteReceiptsUploadIDs(boolean includeAll)
    {
        List<String> uploadIDs = Preferences
                .getIncompleteGroupIDs(includeAll);
        return uploadIDs;
    }

    /**
     * This will remove all incomplete receipt uploads in the queue
     * 
     * @return
     *         Remove all of them, so error should be null
     */
    public ObveFenError cleanOutIncompleteReceiptUploads()
    {
        Preferences.removeAll();
        return null;
    }

    /**
     * This will remove the specific incomplete receipt uploads in the queue
     * 
     * @param groupID
     *            The id of the group of images that is going to be deleted
     * @return The error value is null if it successfully removes the specified
     *         incomplete upload receipt, otherwise an error
     */
    public ObveFenError cleanOutIncompleteReceiptUpload(String groupID)
    {
        // invalid group id
        if (null == groupID)
        {
            Log.e(TAG,
                    "Failed! Please make sure to provide a valid group ID.");
            return new ObveFenError(ObveFenError.Type.ValidationError,
                    "invalid_group_id",
                    Util.getString(R.string.invalid_group_id));
        }

        Preferences.Store store = null;
        store = Preferences.loadByGroupID(groupID);
        // An unknown group ID is not an error; null is returned either way.
        if (null != store)
        {
            Preferences.remove(store);
        }
        return null;
    }

    /**
     * This will load the oldest receipt
     * 
     * @return The GroupID of the oldest receipt that was uploaded to Android or
     *         null if no prior receipts
     */
    private String getOldestReceipt()
    {
        Preferences.Store store = Preferences.loadOldest();
        String gid = null;
        if (null != store)
        {
            gid = store.getGroupID();
        }
        return gid;
    }

    /**
     * This will upload the oldest Receipt Image(s) still pending to be sent
     * successfully to the server
     * 
     * @param groupID
     *            This is the id of the group for which the incomplete receipt
     *            will attempt to be uploaded to the server. If null, the oldest
     *            image will be used
     * @param shouldOverwrite
     *            This will indicate whether the stored upload should be
     *            removed if the request fails
     * @param mfc
     *            It is needed if callback is required
     * @return The error value is null if it successfully uploads the oldest
     *         incomplete upload receipt, otherwise an error
     */
    public ObveFenError uploadIncompleteReceipt(String groupID,
            boolean shouldOverwrite,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        // invalid group id
        if (null == groupID)
        {
            // Null means resume the current user's oldest stored upload.
            groupID = this.getOldestReceipt();
        }

        // no incomplete receipt
        if (null == groupID)
        {
            Log.e(TAG,
                    "Incomplete receipt not found!");
            return new ObveFenError(ObveFenError.Type.ValidationError,
                    "no_incomplete_receipts",
                    Util.getString(R.string.no_incomplete_receipts));
        }

        // This fails when no store exists for the group or the request could not be built.
        boolean success = this.uploadReceipts(
                RECEIPT_KINDS.UPLOAD_CONTINUE,
                groupID,
                null,
                shouldOverwrite,
                mfc);
        if (!success)
        {
            Log.e(TAG,
                    "Incomplete receipt cannot be uploaded!");
            return new ObveFenError(ObveFenError.Type.Unknown,
                    "incomplete_receipt_not_uploaded",
                    Util.getString(R.string.incomplete_receipt_not_uploaded));
        }
        return null;
    }

    /**
     * This will update the Receipt Image(s) still pending to be sent
     * successfully to the server
     * 
     * @param rkind
     *            The RECEIPT KIND of data that is going to be uploaded
     * @param groupID
     *            This is the id of the group for which the incomplete receipt
     *            will attempt to be uploaded to the server
     * @param data
     *            The json containing all the needed data for the ImageValidation
     * @param shouldOverwrite
     *            This will indicate whether the stored upload should be
     *            removed if the request fails
     * @param mfc
     *            It is needed if callback is required
     * @return true if it succeeds in uploading, otherwise the error value
     *         is false
     */
    private boolean uploadReceipts(
            RECEIPT_KINDS rkind,
            String groupID,
            JSONObject data,
            boolean shouldOverwrite,
            BaseManager.SingleCallbackPerMethodFromManager mfc)
    {
        Preferences.Store store = null;
        if (null != groupID)
        {
            store = Preferences.loadByGroupID(groupID);
        }
        else
        {
            store = Preferences.loadOldest();
        }
        if (null == store)
        {
            return false;
        }
        // The latest caller decides whether a failed request discards the stored upload; the store
        // is rewritten only when the flag changes.
        if (store.removeOnFailure != shouldOverwrite)
        {
            store.removeOnFailure = shouldOverwrite;
            Preferences.save(store);
        }

        // baseURL(UPLOAD_CONTINUE) reads this.receiptId, so it must be taken from the store before
        // any request URL is built.
        this.receiptId = store.receiptID;

        try
        {
            // When the store has no images left nothing is sent and true is returned. True means a
            // request was queued or nothing was due, not that the upload finished.
            if (store.hasMoreUris())
            {
                // getNextItem reads index 0 without removing it. The item leaves the list only
                // once the server acknowledges its ID, so a retry resends the same image with the
                // same ID.
                Preferences.Store.Item current = store.getNextItem();
                // With no receipt ID yet, the image is the group's first. It is POSTed to the
                // image_validations collection with the campaign, placement, validation type,
                // total image count and optional data, and the server's answer supplies the
                // receipt ID. Every later image goes to that receipt's images path as an
                // ImageRequest.
                if (null == store.receiptID
                        || store.receiptID.isEmpty())
                {
                    ImageValidationRequest.Builder builder = new ImageValidationRequest.Builder()
                            .validationType(store.validationType)
                            .campaignId(store.campaignID)
                            .groupID(store.groupID)
                            .placementID(store.placementID)
                            .item(current.id,
                                    current.getUri())
                            .imageCount(store.count);
                    if (null != data)
                    {
                        builder.data(data);
                    }
                    ImageValidationRequest req = builder.build();

                    HttpRequest hReq = new HttpRequestBuilder(
                            HttpClient.Method.POST,
                            baseURL(RECEIPT_KINDS.UPLOAD)).body(req)
                            .callback(mfc)
                            .callKind(RECEIPT_KINDS.UPLOAD)
                            .build();
                    this.postHttp(RECEIPT_KINDS.UPLOAD,
                            hReq);
                }
                else
                {
                    if (null != current)
                    {
                        ImageRequest request = new ImageRequest(
                                groupID, current.getID(),
                                current.getUri());
                        HttpRequest hReq = new HttpRequestBuilder(HttpClient.Method.POST,
                                baseURL(RECEIPT_KINDS.UPLOAD_CONTINUE)).body(request)
                                .callback(mfc)
                                .callKind(RECEIPT_KINDS.UPLOAD_CONTINUE)
                                .build();
                        this.postHttp(RECEIPT_KINDS.UPLOAD_CONTINUE,
                                hReq);
                    }
                }

                Preferences.save(store);
            }
            return true;
        }
        catch (Exception ex)
        {
            // Errors while building the request go through onRequestFailed with the group ID as
            // data, so the store is dropped when removeOnFailure is set and the listener is told.
            ObveFenError err = new ObveFenError(ObveFenError.Type.ValidationError,
                    "bad_response_exception",
                    "Issue generating Request",
                    rkind,
                    ex, groupID);
            this.onRequestFailed(err, mfc);
            return false;
        }
    }

    /**
     * This will set the HTTP client
     * 
     * @param client
     *            HTTP client
     */
    public void setHttpClient(HttpClient client)
    {
        _requestProcessor.setHttpClient(client);
    }

    // -----------------------------
    // -- sub classes - private and protected ones can be used elsewhere, but
    // aren't
    // -- visible outside of Receipt
    //

    private static class ReceiptsErrors extends
            BaseErrors
    {
        ReceiptsErrors(ResultStatus _status)
        {
            super(_status);
        }

        @Override
        public String getMessage()
        {
            String msg = null;
            if (null != this.errors)
            {
                // Precedence: top-level "message", then image_validation.images, then
                // image_validation.base; anything else yields the unknown_message resource.
                if (null != this.errors.get("message"))
                {
                    msg = (String) this.errors.get("message");
                }
                else if (null != this.errors
                        .get("image_validation"))
                {
                    if (null != ((Map) this.errors
                            .get("image_validation"))
                            .get("images"))
                    {
                        msg = (String) ((Map) this.errors
                                .get("image_validation"))
                                .get("images");
                    }
                    else if (null != ((Map) this.errors
                            .get("image_validation"))
                            .get("base"))
                    {
                        msg = (String) ((Map) this.errors
                                .get("image_validation"))
                                .get("base");
                    }
                }
            }

            // no known message was found
            if (null == msg)
            {
                msg = Util.getString(R.string.unknown_message);
            }

            return msg;
        }
    }

    /**
     * Persists pending uploads as Gson JSON strings in the receipts preferences pool, one entry
     * per Store keyed by its creation timestamp.
     */
    private static class Preferences
    {

        static class Store
        {
            /**
             * Total number of images when the upload began. It stays fixed for the life of the
             * store and is the progress total.
             */
            private final int         count;
            private final String      createTimeStamp;
            private final String      campaignID;
            private final String      placementID;
            private final String      groupID;
            private final String      validationType;
            private final List<Item>  uris;
            /**
             * Set from the caller's shouldOverwrite and rewritten by each later upload call.
             */
            private boolean           removeOnFailure;
            /**
             * Empty until the server answers the first image; afterwards it selects the continue
             * endpoint.
             */
            private String            receiptID;
            /**
             * Captured at creation; loadOldest and getIncompleteGroupIDs match it against the
             * signed-in user.
             */
            private final String      userID;

            Store(
                    String createTS,
                    boolean removeOnFailure,
                    String userID,
                    String groupID,
                    int c,
                    String campaignID,
                    String placementID,
                    String validationType,
                    List<String> uris)
            {
                this.createTimeStamp = createTS;
                this.removeOnFailure = removeOnFailure;
                this.userID = userID;
                this.groupID = groupID;
                this.count = c;
                this.campaignID = campaignID;
                this.placementID = placementID;
                this.validationType = validationType;

                this.uris = new ArrayList<Item>();
                for (String uri : uris)
                {
                    this.uris.add(new Item(uri));
                }
            }

            boolean hasMoreUris()
            {
                return !this.uris.isEmpty();
            }

            Item getNextItem()
            {
                // Callers must check hasMoreUris first; on an empty list get(0) throws.
                return this.uris.get(0);
            }

            /**
             * Returns the first pending item whose ID appears in ids, or null when none does.
             */
            Item getAnyImage(List<String> ids)
            {
                Item found = null;
                for (Item i : uris)
                {
                    if (Log.isDebugLoggable(TAG))
                    {
                        Log.d(TAG,
                                "Image: " + i.id);
                    }
                    if (ids.contains(i.getID()))
                    {
                        found = i;
                        break;
                    }
                }
                return found;
            }

            void removeForImageIDs(List<String> ids)
            {
                for (String id : ids)
                {
                    if (Log.isDebugLoggable(TAG))
                    {
                        Log.d(TAG,
                                "Image: " + id);
                    }
                    for (int j = 0; j < uris.size(); j++)
                    {
                        if (Log.isDebugLoggable(TAG))
                        {
                            Log.d(TAG,
                                    "-> " + uris.get(j).id);
                        }
                        // Each returned ID removes at most one pending item; IDs with no match are
                        // ignored.
                        if (uris.get(j).id.equals(id))
                        {
                            this.uris.remove(j);
                            break;
                        }
                    }
                }
            }

            int getCount()
            {
                return this.count;
            }

            int urisLeftCount()
            {
                return this.uris.size();
            }

            static class Item
            {
                private final String id;
                private final String uri;

                Item(String uri)
                {
                    // "SM" plus a random UUID, made once when the store is created and persisted
                    // with it. The server returns these IDs, and they are how responses are
                    // matched to pending images.
                    this.id = "SM" + UUID.randomUUID()
                            .toString();
                    this.uri = uri;
                    if (Log.isDebugLoggable(TAG))
                    {
                        Log.d(TAG,
                                "ID: " + this.id + ", URI: " + this.uri);
                    }
                }

                Uri getUri()
                {
                    Uri d = null;
                    if (null != this.uri)
                    {
                        d = Uri.parse(this.uri);
                    }
                    return d;
                }

                String getID()
                {
                    return this.id;
                }
            }

            String getGroupID()
            {
                return this.groupID;
            }

            String getUserID()
            {
                return this.userID;
            }
        }

        /**
         * Keys of the receipts pool are these timestamps. Every field is zero-padded to a fixed
         * width, so sorting the key strings sorts stores by creation time: a store made at 09:05
         * ends in "_090500.000" and sorts before one made at 10:00, which ends in "_100000.000".
         * loadOldest and getIncompleteGroupIDs rely on this order.
         */
        private static final DateFormat df = new SimpleDateFormat(
                "yyyyMMdd_HHmmss.SSS");

        static Preferences.Store newStore(String type,
                String campaignID,
                List<Uri> uris,
                String placementID,
                String groupID,
                boolean removeOnFailure)
        {
            List<String> urisStrs = new ArrayList<String>();
            for (Uri u : uris)
            {
                urisStrs.add(u.toString());
            }

            String ts = df.format(new Date());
            String userID = SMPCore.getInstance()
                    .getUserID();
            // count is the number of URIs given, e.g. three images give count 3.
            return new Preferences.Store(ts,
                    removeOnFailure,
                    userID,
                    groupID,
                    uris.size(),
                    campaignID,
                    placementID,
                    type,
                    urisStrs);
        }

        static Store loadByGroupID(String groupID)
        {
            Store store = null;
            Iterator<Map.Entry<String, Object>> entries = SMPreferences.use(
                    SMPreferences.Pools.ReceiptsFile)
                    .getAll()
                    .iterator();
            // Scans every stored upload, of any user, and keeps the first whose group ID matches;
            // null when none does.
            for (; entries.hasNext();)
            {
                String s = (String) entries.next().getValue();
                store = _gson.fromJson(s,
                        Store.class);

                if (store.getGroupID()
                        .equals(groupID))
                {
                    if (Log.isDebugLoggable(TAG))
                    {
                        Log.d(TAG,
                                "Group: " + groupID + " -> " + store.getGroupID());
                    }
                    break;
                }
                store = null;
            }

            if (null != store)
            {
                if (Log.isDebugLoggable(TAG))
                {
                    Log.d(TAG,
                            "Store: " + store.getGroupID());
                }
                for (Store.Item item : store.uris)
                {
                    if (Log.isDebugLoggable(TAG))
                    {
                        Log.d(TAG,
                                "Store: " + store + ", ID: " + item.id + ", " + item.uri);
                    }
                }
            }

            return store;
        }

        static Store loadOldest()
        {

            Store store = null;
            try
            {
                SMPreferences prefs = SMPreferences.use(SMPreferences.Pools.ReceiptsFile);
                Set<String> keys = prefs.keySet();

                if (null == keys || keys.size() <= 0)
                    return store;

                String userID = SMPCore.getInstance()
                        .getUserID();
                List<String> kList = new ArrayList<String>(keys);
                Collections.sort(kList);
                // Walks keys oldest first and returns the first store whose user ID equals the
                // current user's; stores of other users are skipped. With no current user ID no
                // store matches. Any failure while reading is logged and not rethrown.
                for (Iterator<String> i = kList.iterator(); i
                        .hasNext();)
                {
                    String k = i.next();
                    String s = (String) prefs.getAsMap().get(k);
                    store = _gson.fromJson(s,
                            Store.class);

                    if (null != store
                            && null != store.getUserID()
                            && null != userID
                            && store.getUserID()
                                    .equals(userID))
                    {
                        if (Log.isDebugLoggable(TAG))
                        {
                            Log.d(TAG,
                                    "oldest: -> " + store.getGroupID());
                        }
                        return store;
                    }
                    store = null;
                }
            }
            catch (Throwable t)
            {
                Log.e(TAG,
                        "Issue loading from Preferences", t);
            }

            return store;
        }

        static List<String> getIncompleteGroupIDs(boolean loadAll)
        {
            List<String> ids = new ArrayList<String>();
            Store store = null;
            try
            {
                String userID = SMPCore.getInstance()
                        .getUserID();
                Map<String, ?> map = SMPreferences.use(
                        SMPreferences.Pools.ReceiptsFile)
                        .getAsMap();

                // Keys are copied and sorted first, so group IDs come back oldest first, and
                // removing entries inside the loop does not alter the list being walked.
                List<String> tsKeys = new ArrayList<String>(map.keySet());
                Collections.sort(tsKeys);

                for (String k : tsKeys)
                {
                    String s = (String) map.get(k);
                    store = _gson.fromJson(s,
                            Store.class);

                    // Every stored upload of the current user is listed, whether or not images
                    // remain. When loadAll is false, uploads of other users are deleted from the
                    // pool as a side effect; with loadAll true they are kept but still not
                    // returned.
                    if (null != store.getUserID()
                            && null != userID
                            && store.getUserID()
                                    .equals(userID))
                    {
                        ids.add(store.getGroupID());
                    }
                    else if (!loadAll)
                    {
                        // clear out items that aren't for this user and we're
                        // not loading items
                        SMPreferences.use(SMPreferences.Pools.ReceiptsFile)
                                .remove(store.createTimeStamp);
                    }
                }
            }
            catch (Throwable t)
            {
                Log.e(TAG,
                        "Issue loading from Preferences", t);
            }

            return ids;
        }

        static void save(Store data)
        {
            // The entry key is the final createTimeStamp, so each save replaces the same entry
            // rather than adding one.
            String json = _gson.toJson(data);
            SMPreferences.use(SMPreferences.Pools.ReceiptsFile)
                    .setString(data.createTimeStamp,
                            json);
        }

        static void remove(Store data)
        {
            SMPreferences.use(SMPreferences.Pools.ReceiptsFile)
                    .remove(data.createTimeStamp);
        }

        static void removeAll()
        {
            // Clears the whole pool, including uploads of every user.
            SMPreferences.use(SMPreferences.Pools.ReceiptsFile)
                    .clear();
        }

    }
}
