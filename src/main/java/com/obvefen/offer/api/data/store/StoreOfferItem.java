/*
 * Store offer that adds price, quantity, weight, a verification flag and its offer ID.
 */
package com.obvefen.offer.api.data.store;

import com.obvefen.offer.api.data.OfferItem;

public interface StoreOfferItem extends OfferItem {
    double getPrice();
    int getQuantity();
    int getWeight();
    boolean isVerificationRequired();
    String getOfferID();
}
