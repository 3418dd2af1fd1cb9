/*
 * Read-only view of one offer: group link, name, validity dates, details, terms, redeemable flag,
 * type and media, plus inherited extras.
 */
package com.obvefen.offer.api.data;

import com.obvefen.offer.api.data.user.OfferMedia;

import java.util.Date;
import java.util.List;

public interface OfferItem extends OffersResponse{
    String getOfferGroupID();
    String getName();
    Date getStartDate();
    Date getEndDate();
    String getDetails();
    String getTerms();
    boolean isRedeemable();
    String getOfferType();
    List<OfferMedia> getMedia();
}
