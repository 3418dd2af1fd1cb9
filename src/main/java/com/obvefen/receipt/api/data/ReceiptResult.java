package com.obvefen.receipt.api.data;

/**
 * Represents the items that were uploaded to the server for a given Receipt.
 *
 */

public interface ReceiptResult {

    /**
     *
     * @return the ObveFen assigned ID for each item as part of a Receipt.
     */
    String getID();

    /**
     *
     * @return the description of the item.
     */
    String getDetails();

    /**
     *
     * @return the receipt item name.
     */
    String getName();

    /**
     *
     * @return the receipt item price.
     */
    double getPrice();

    /**
     *
     * @return the quantity in the receipt.
     */
    int getQuantity();

    /**
     * Returns the number of points awarded for this entry.
     * If the backend is not sending it, this will return 0.
     *
     * @return points associated with this entry.
     */
    int getPoint();

    /**
     * CoreReceiptResult formats as "id - Name: n, Price: 1.50, Qty: 2, Pts: 10", with the price
     * rounded to two places.
     */
    String toString();

}
