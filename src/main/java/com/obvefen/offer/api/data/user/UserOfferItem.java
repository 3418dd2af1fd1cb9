/*
 * User-owned copy of an offer: its own ID, its acquire, redeem and expiration dates, and the
 * source offer ID.
 */
package com.obvefen.offer.api.data.user;

import com.obvefen.offer.api.data.OfferItem;

import java.util.Date;

public interface UserOfferItem extends OfferItem {
    String getUserOfferID();
    Date getAcquireDate();
    Date getRedeemDate();
    Date getExpirationDate();
    String getOfferID();
}
