package com.obvefen.receipt.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.receipt.api.data.Receipt;

import java.util.List;

/**
 * Developer provided implementation for this interface allows them to do their own logic handling when notifications are received from the SDK.
 */
public interface ReceiptsListener extends BaseManager.CallbackFromManager {

    /**
     * Called when there is progress either uploading image or receipts.
     *
     * @param receipt that is being uploaded.
     */
    void onProgress(Receipt receipt);

    /**
     * Called if uploading image or receipts fails.
     *
     * @param error object.
     */
    void onFailure(ObveFenError error);

    /**
     * Called when receipts are successfully uploaded.
     *
     * @param receipt object.
     */
    void onReceiptUploaded(Receipt receipt);

    /**
     * Called when the list of receipts are successfully pulled down.
     *
     * @param receipts list.
     */
    void onReceiptsFetched(List<Receipt> receipts);

}
