package com.obvefen.loyaltycard.api.data;

/**
 * Represents a data object for a retailer offering a loyalty card.
 * Properties read from the object will show values returned by the most
 * recent retailers-fetch request.
 */
@SuppressWarnings({"unused","RedundantIfStatement"})
public interface Retailer {
    /**
     * Get the ID for a given retailer.
     */
    String getId();
    /**
     * Get the merchant name for the given retailer.
     */
    String getName();
    /**
     * True if the user has the merchant's loyalty card linked; false otherwise.
     */
    boolean isLinked();
    /**
     * Gets the URL for the merchant's logo.
     */
    String getImageURL();

    /**
     * Gets the URL for the merchant's icon.
     */
    String getIconURL();
    /**
     * Gets the card number of the user's linked card.
     */
    String getCard();

}
