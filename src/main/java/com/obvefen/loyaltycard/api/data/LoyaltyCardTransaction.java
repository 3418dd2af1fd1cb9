package com.obvefen.loyaltycard.api.data;

/**
 * Represents a data object for a loyalty card transaction.
 */
@SuppressWarnings("unused")
public interface LoyaltyCardTransaction {
    /**
     * Gets the transaction's unique ID (PK).
     */
    String getID();

    /**
     * Gets the transaction name.
     */
    String getName();

    /**
     * Gets the transaction date.
     */
    String getDate();

    /**
     * Gets a string containing a description of the transaction.
     */
    String getDetails();

    /**
     * Gets the number of points earned for this transaction.
     */
    int getPoints();

    /**
     * Gets the total amount spent with the loyalty card in this transaction.
     */
    double getPrice();

    /**
     * Gets the total quantity of items involved in the transaction.
     */
    int getQuantity();

    /**
     * Gets the date this transaction was created.
     */
    String getCreatedTime();

    /**
     * Gets the date this transaction was last updated.
     */
    String getUpdatedTime();
}
