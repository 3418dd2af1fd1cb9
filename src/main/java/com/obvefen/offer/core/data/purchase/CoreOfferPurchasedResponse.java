/*
 * Wraps the reply to a purchase: a user offer item built from the payload's "user_offer" map, a
 * success flag and the remaining points. The payload stays in the outer map, so whatever
 * Util.prune keeps of it appears in extras.
 */
package com.obvefen.offer.core.data.purchase;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.purchase.OfferPurchasedResponse;
import com.obvefen.offer.api.data.user.UserOfferItem;
import com.obvefen.offer.core.data.CoreOffersResponse;
import com.obvefen.offer.core.data.user.CoreUserOfferItem;

import java.util.Collections;
import java.util.Map;

public class CoreOfferPurchasedResponse extends CoreOffersResponse
        implements OfferPurchasedResponse {

    private final Map _payload;

    private final UserOfferItem _userOffer;

    private final boolean _successful;

    private final int _pointsRemaining;

    /**
     * Static factory that returns the interface type and only calls the public constructor.
     */
    public static OfferPurchasedResponse make(Map map) {
        return new CoreOfferPurchasedResponse(map);
    }

    public CoreOfferPurchasedResponse(Map map) {
        super(map);

        _payload = (Map)map.get("response_payload");
        _userOffer = new CoreUserOfferItem((Map)_payload.get("user_offer"));
        // Both keys are removed from the payload before pruning, so they do not reappear in
        // extras; false and 0 are the fallbacks given to Util.
        _successful = Util.booleanValue(_payload.remove("successful"), false);
        _pointsRemaining = Util.intValue(_payload.remove("points_remaining"), 0);

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    @Override
    public UserOfferItem getUserOffer() {
        return _userOffer;
    }

    @Override
    public int getPointsRemaining() {
        return _pointsRemaining;
    }

    @Override
    public boolean isSuccessful() {
        return _successful;
    }

}
