/*
 * Store fetch reply: the store offers plus offer groups and categories. OffersController keeps the
 * latest successful one as its cache.
 */
package com.obvefen.offer.api.data.store;

import com.obvefen.offer.api.data.OffersResponse;
import com.obvefen.offer.api.data.user.OfferCategory;
import com.obvefen.offer.api.data.user.OfferGroup;

import java.util.List;

public interface StoreOffersFetchedResponse extends OffersResponse {
    List<StoreOfferItem> getOffers();
    List<OfferGroup> getOfferGroups();
    List<OfferCategory> getOfferCategories();
}
