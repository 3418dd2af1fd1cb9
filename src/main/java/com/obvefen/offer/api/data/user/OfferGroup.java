/*
 * Offer group with ID, name and sort order.
 */
package com.obvefen.offer.api.data.user;

import com.obvefen.offer.api.data.OffersResponse;

public interface OfferGroup extends OffersResponse {
    String getOfferGroupID();
    String getName();
    int getSortOrder();
}
