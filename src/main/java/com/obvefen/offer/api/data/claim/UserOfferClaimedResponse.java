/*
 * Claim reply holding the single claimed offer with its code.
 */
package com.obvefen.offer.api.data.claim;

import com.obvefen.offer.api.data.OffersResponse;

public interface UserOfferClaimedResponse extends OffersResponse {
    ClaimedOfferItem getClaimedOffer();
}
