/*
 * Claimed user offer that adds a redemption code, its image URI and the code's creation and expiry
 * times.
 */
package com.obvefen.offer.api.data.claim;

import com.obvefen.offer.api.data.user.UserOfferItem;

import java.util.Date;

public interface ClaimedOfferItem extends UserOfferItem {
    String getCode();
    String getCodeImageURI();
    Date getCodeCreationTime();
    Date getCodeExpirationTime();
}
