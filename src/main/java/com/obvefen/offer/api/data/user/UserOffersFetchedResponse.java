/*
 * User offers reply: total and available points, the user's offers, and the accompanying groups
 * and categories.
 */
package com.obvefen.offer.api.data.user;

import com.obvefen.offer.api.data.OffersResponse;

import java.util.List;

public interface UserOffersFetchedResponse extends OffersResponse {
    int getTotalPoints();
    int getAvailablePoints();
    List<UserOfferItem> getUserOffers();
    List<OfferGroup> getOfferGroups();
    List<OfferCategory> getOfferCategories();
}
