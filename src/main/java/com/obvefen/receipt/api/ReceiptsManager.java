package com.obvefen.receipt.api;

import android.net.Uri;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.util.Log;
import com.obvefen.receipt.api.data.Receipt;
import com.obvefen.receipt.core.ReceiptsController;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton to facilitate the uploading receipts to the server.
 * You must not instantiate this class yourself!
 */
public class ReceiptsManager extends BaseManager implements ReceiptsController.FromReceiptController {

    static private final String TAG = "ObveFen.Receipt";

    /**
     * If {@link ReceiptsManager.OnReceiptUploadListener#onProgress(Receipt, ObveFenError)}
     * or {@link ReceiptsListener#onProgress(Receipt)}
     * generates an intent, it will be 'receipt_progress'
     */
    public static final String RECEIPT_ONPROGRESS_INTENT = "receipt_progress";

    /**
     * {@link ReceiptsListener#onProgress(Receipt)} uses this as the key
     * in the intent to access the number of images uploaded for a single receipt.
     */
    public static final String RECEIPT_IMAGE_COUNT = "image_count";

    /**
     * If {@link ReceiptsManager.OnReceiptUploadListener#onUploaded(Receipt, ObveFenError)}
     * or {@link ReceiptsListener#onReceiptUploaded(Receipt)}
     * generates an intent, it will be 'receipt_uploaded'
     */
    public static final String RECEIPT_ONUPLOADED_INTENT = "receipt_uploaded";

    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    static private ReceiptsManager instance = null;

    /**
     * Per-call fetch callback. On success it gets the list and a null error; on failure it gets a
     * null list and the error.
     */
    public interface OnReceiptsFetchedListener extends SingleCallbackPerMethodFromManager {
        void onFetched(List<Receipt> receiptList, ObveFenError error);
    }

    /**
     * Per-call upload callback. Failures arrive through onUploaded with a null receipt, and
     * onProgress is always given a null error.
     */
    public interface OnReceiptUploadListener extends SingleCallbackPerMethodFromManager {
        void onProgress(Receipt progress, ObveFenError error);

        void onUploaded(Receipt receipt, ObveFenError error);
    }

    /**
     * Created once in the constructor with this manager as its report target, so its results come
     * back through the FromReceiptController methods below.
     */
    private final ReceiptsController _receiptController;

    static public ReceiptsManager getInstance() {
        if (instance == null) {
            instance = new ReceiptsManager();
        }
        return instance;
    }

    private ReceiptsManager() {
        super();
        // Passing this lets the controller report back through the FromReceiptController methods,
        // which hand results on to listeners.
        _receiptController = new ReceiptsController(this);
    }

    public void setHttpClient(HttpClient client) {
        if (_receiptController != null)
            _receiptController.setHttpClient(client);
    }

    /**
     * Upload a list of images to be validated against placement.
     * Uris represent image locations.
     * The jsonData will be treated as metadata in the POST.
     *
     * @param placementID or null if campaign related.
     * @param uris        for receipt images.
     * @param jsonData    metadata, null allowed.
     * @param groupID     external campaign or player ID.
     * @param wifiOnly    defines if upload should be triggered only on WiFi device.
     * @return the upload ID, or null if the uris are not valid.
     */
    public String uploadReceiptImages(List<Uri> uris,
                                      final String groupID,
                                      final String placementID,
                                      final JSONObject jsonData,
                                      boolean wifiOnly) {
        // A null listener sends progress, upload and failure events to the developer listener
        // instead.
        return this.uploadReceiptImages(uris, groupID, placementID, jsonData, wifiOnly, null);
    }

    /**
     * {@link ReceiptsManager#uploadReceiptImages(List, String, String, JSONObject, boolean)}.
     *
     * @param placementID or null if campaign related.
     * @param uris        for receipt images.
     * @param jsonData    metadata, null allowed.
     * @param groupID     external campaign or player ID.
     * @param wifiOnly    only uploads over WIFI.
     * @param listener    allows you to assign a callback per method call if you REALLY need it.
     *                    Suggestion: don't create a temporary instance of OnReceiptListener!
     * @return the upload ID, or null if the uris are not valid.
     */
    public String uploadReceiptImages(List<Uri> uris,
                                      final String groupID,
                                      final String placementID,
                                      final JSONObject jsonData,
                                      boolean wifiOnly,
                                      final OnReceiptUploadListener listener) {
        // A null or rejected uri list only logs an error and returns null, and no listener is
        // called.
        if (uris != null && _receiptController.checkUris(uris)) {
            return _receiptController.uploadReceiptImages("receipt", groupID, uris, placementID, jsonData, wifiOnly, listener);
        } else {
            Log.e(TAG, "Failed! Please make sure to provide valid uris.");
            return null;
        }
    }

    /**
     * Get list of receipts.
     * This returns the internally stored list of fetched receipts.
     * Receipts are fetched by making a server call
     * {@link ReceiptsManager#fetchReceipts(int, int, ReceiptsManager.OnReceiptsFetchedListener)}
     * and that list is stored on the device.
     *
     * @return the list.
     */
    public List<Receipt> getReceipts() {
        // Read-only view of the controller's list. Attempts to modify it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(_receiptController.getReceipts());
    }

    /**
     * Returns the list of Receipts on development listener.
     *
     * @param pageNumber is the page number to request.
     * @param resultsPerPage limits the response.
     * @return ObveFenError instance.
     */
    public ObveFenError fetchReceipts(int pageNumber, int resultsPerPage) {
        // A null listener sends the fetched list or the failure to the developer listener.
        return this.fetchReceipts(pageNumber, resultsPerPage, (OnReceiptsFetchedListener) null);
    }

    /**
     * Returns the list of Receipts asynchronously via the given listener.
     *
     * @param pageNumber is the page number to request.
     * @param resultsPerPage limits the response.
     * @param listener is the instance to handle this request.
     * @return ObveFenError instance.
     */
    public ObveFenError fetchReceipts(int pageNumber,
                                       int resultsPerPage,
                                       OnReceiptsFetchedListener listener) {
        return _receiptController.fetchReceipts(resultsPerPage, pageNumber, listener);
    }

    /**
     * Returns the list of Receipts on development listener, using page number and results per page of 0.
     *
     * @return ObveFenError instance.
     */
    public ObveFenError fetchReceipts() {
        // Passes 0 for both the page number and the results per page.
        return this.fetchReceipts(0, 0, null);
    }

    /**
     * Returns the list of Receipts asynchronously via the given listener, using page number and results per page of 0.
     *
     * @param listener is the instance to handle this request.
     * @return ObveFenError instance.
     */
    public ObveFenError fetchReceipts(OnReceiptsFetchedListener listener) {
        return this.fetchReceipts(0, 0, listener);
    }

    /**
     * Test used to determine if there are any receipts stored on the local device as part of upload fail.
     * @return boolean to indicate if there are broken receipts or not.
     */
    public boolean hasIncompleteReceipts() { return _receiptController.hasIncompleteReceipts(); }

    /**
     * Retrieve a list of uploadIDs associated with receipt(s) stored locally on the device that have been somehow left
     * incomplete upon failure to upload.
     * @param onlyUnsubmitted when false will return all incomplete receipts
     *   irrespective of submission state.
     *   When true only incomplete and un-submitted receipts will be returned.
     * @return a list of uploadIDs associated with incomplete receipts.
     */
    public List<String> getIncompleteReceiptsUploadIDs(boolean onlyUnsubmitted) {
        return _receiptController.getIncompleteReceiptsUploadIDs(onlyUnsubmitted);
    }

    /**
     * Retrieve a list of uploadIDs associated with all incomplete receipt(s) stored locally on the device that have been somehow left
     * incomplete upon failure to upload, irrespective of submission state.
     * @return a list of uploadIDs associated with incomplete receipts.
     */
    public List<String> getIncompleteReceiptsUploadIDs() {
        // false returns every incomplete receipt, whether or not it was submitted.
        return this.getIncompleteReceiptsUploadIDs(false);
    }

    /**
     * Method to remove ALL incomplete receipts from the local device.
     * @return ObveFenError instance indicating any error.
     */
    public ObveFenError cleanOutIncompleteReceiptUploads() {
        return _receiptController.cleanOutIncompleteReceiptUploads();
    }

    /**
     * Method to remove incomplete receipt from the local device.
     * @param uploadID provided via a call to {@link ReceiptsManager#getIncompleteReceiptsUploadIDs}.
     * @return ObveFenError instance indicating any error.
     */
    public ObveFenError cleanOutIncompleteReceiptUpload(String uploadID) {
        return _receiptController.cleanOutIncompleteReceiptUpload(uploadID);
    }

    /**
     * Method used to upload incomplete receipt.
     * @param uploadID provided via a call to {@link ReceiptsManager#getIncompleteReceiptsUploadIDs}.
     * @param requiresWifi if true will only run
     *   when WIFI is available and connected.
     * @return ObveFenError instance indicating any error.
     */
    public ObveFenError uploadIncompleteReceipt(final String uploadID,
                                                 boolean requiresWifi) {
        return this.uploadIncompleteReceipt(uploadID, requiresWifi, null);
    }

    /**
     * Method used to upload incomplete receipt, using it's ID to track progress via Listener.
     * @param uploadID provided via a call to {@link ReceiptsManager#getIncompleteReceiptsUploadIDs}.
     * @param requiresWifi if true will only run
     *   when WIFI is available and connected.
     * @param listener to specify if you are handling the progress reports per call and not global.
     * @return ObveFenError instance indicating any error.
     */
    public ObveFenError uploadIncompleteReceipt(final String uploadID,
                                                 boolean requiresWifi,
                                                 OnReceiptUploadListener listener) {
        return _receiptController.uploadIncompleteReceipt(uploadID, requiresWifi, listener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //////////////                Start of FromReceiptControllerImpl                //////////////
    @Override
    public void onReceiptsFetched(final List<Receipt> receiptList, final SingleCallbackPerMethodFromManager callback) {
        // Callbacks are posted to the handler rather than run on the controller's calling thread.
        // A per-call callback takes priority. The developer listener is used only when there is
        // none, and the event is dropped if its reference is empty.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback must be an OnReceiptsFetchedListener, or the cast throws. Only the
                // developer listener gets the list wrapped as unmodifiable.
                if (callback != null)
                    ((OnReceiptsFetchedListener) callback).onFetched(receiptList, null);
                else if (_developerListener != null && _developerListener.get() != null)
                    ((ReceiptsListener) _developerListener.get()).onReceiptsFetched(Collections.unmodifiableList(receiptList));
            }
        });
    }

    @Override
    public void onReceiptsUploaded(final Receipt receipt, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Success always reports a null error. The callback must be an
                // OnReceiptUploadListener.
                if (callback != null)
                    ((OnReceiptUploadListener) callback).onUploaded(receipt, null);
                else if (_developerListener != null && _developerListener.get() != null)
                    ((ReceiptsListener) _developerListener.get()).onReceiptUploaded(receipt);
            }
        });
    }

    @Override
    public void onProgress(final Receipt progress, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress always reports a null error through the same per-call-then-developer
                // order.
                if (callback != null)
                    ((OnReceiptUploadListener) callback).onProgress(progress, null);
                else if (_developerListener != null && _developerListener.get() != null)
                    ((ReceiptsListener) _developerListener.get()).onProgress(progress);
            }
        });
    }

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // An upload failure is reported through onUploaded(null, error) and a fetch
                    // failure through onFetched(null, error). A callback of any other type gets
                    // nothing.
                    if (callback instanceof OnReceiptUploadListener)
                        ((OnReceiptUploadListener) callback).onUploaded(null, error);
                    else if (callback instanceof OnReceiptsFetchedListener)
                        ((OnReceiptsFetchedListener) callback).onFetched(null, error);
                } else if (_developerListener != null && _developerListener.get() != null)
                    ((ReceiptsListener) _developerListener.get()).onFailure(error);
            }
        });
    }
    /////////////                 End of FromReceiptControllerImpl                //////////////
    ///////////////////////////////////////////////////////////////////////////////////////////
}
