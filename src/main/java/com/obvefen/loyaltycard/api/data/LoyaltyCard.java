package com.obvefen.loyaltycard.api.data;

/**
 * Represents a data object for a linked loyalty card.
 */

@SuppressWarnings({"unused", "RedundantIfStatement"})
public interface LoyaltyCard {
    /**
     * Gets the id that uniquely identifies the loyalty card association
     * offered by a given retailer.
     */
    String getID();
    /**
     * Get the number or code that uniquely identifies the user's loyalty card.
     */
    String getCardNumber();
    /**
     * True if, at the time of fetching, this loyalty card is linked to the user's ObveFen account; false otherwise.
     */
    boolean isLinked();
    /**
     * The retailer offering this particular loyalty card.
     */
    Retailer getRetailer();
}
