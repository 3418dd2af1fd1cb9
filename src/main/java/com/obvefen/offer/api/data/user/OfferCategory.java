/*
 * Offer category with ID, name, sort order and the offer type strings it lists.
 */
package com.obvefen.offer.api.data.user;

import com.obvefen.offer.api.data.OffersResponse;

import java.util.List;

public interface OfferCategory extends OffersResponse {
    String getOfferCategoryID();
    String getName();
    int getSortOrder();
    List<String> getOfferTypes();
}
