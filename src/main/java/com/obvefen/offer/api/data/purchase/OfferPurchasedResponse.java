/*
 * Purchase reply: success flag, points left after the purchase, and the acquired user offer.
 */
package com.obvefen.offer.api.data.purchase;

import com.obvefen.offer.api.data.OffersResponse;
import com.obvefen.offer.api.data.user.UserOfferItem;

public interface OfferPurchasedResponse extends OffersResponse {
    boolean isSuccessful();
    int getPointsRemaining();
    UserOfferItem getUserOffer();
}
