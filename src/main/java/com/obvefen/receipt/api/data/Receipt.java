package com.obvefen.receipt.api.data;

import java.util.List;

/**
 * Adds receipt details. The invalid code and reason are meaningful only when the status is
 * INVALID.
 */
public interface Receipt extends ImageValidation {

    /**
     * Returns the date of the receipt.
     *
     * @return a date string.
     */
    String getReceiptDate();

    /**
     * Returns the name of store.
     *
     * @return a string.
     */
    String getStoreName();

    /**
     * Returns the code of the rejection.
     * Only valid when status of Receipt is INVALID.
     *
     * @return a string.
     */
    String getInvalidCode();

    /**
     * Returns the reason of rejection.
     * Only valid when status of Receipt is INVALID.
     *
     * @return a string.
     */
    String getInvalidReason();

    /**
     * Returns list of results for this receipt.
     *
     * @return a list returned by the server.
     */
    List<ReceiptResult> getResults();

}
