/*
 * Receives offer results from OffersManager, posted through its handler, only for requests made
 * without a per-call callback; errors reach the inherited onFailure instead.
 */
package com.obvefen.offer.api;

import com.obvefen.core.api.base.BaseManager;
import com.obvefen.offer.api.data.claim.UserOfferClaimedResponse;
import com.obvefen.offer.api.data.purchase.OfferPurchasedResponse;
import com.obvefen.offer.api.data.store.StoreOffersFetchedResponse;
import com.obvefen.offer.api.data.user.UserOffersFetchedResponse;

public interface OffersListener extends BaseManager.CallbackFromManager {

    void onStoreOffersFetched(StoreOffersFetchedResponse offersStore);

    /**
     * Also reached by the two-argument purchaseOffer overload, which passes a null listener.
     */
    void onOfferPurchased(OfferPurchasedResponse purchase);

    void onUserOfferClaimed(UserOfferClaimedResponse claimedResult);

    void onUserOffersFetched(UserOffersFetchedResponse userOffers);
}
