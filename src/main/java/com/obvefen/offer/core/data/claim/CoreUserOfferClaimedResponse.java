/*
 * Wraps the reply to a claim request and builds a CoreClaimedOfferItem from the payload's
 * "claimed_offer" map.
 */
package com.obvefen.offer.core.data.claim;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.claim.ClaimedOfferItem;
import com.obvefen.offer.api.data.claim.UserOfferClaimedResponse;
import com.obvefen.offer.core.data.CoreOffersResponse;

import java.util.Collections;
import java.util.Map;

public class CoreUserOfferClaimedResponse extends CoreOffersResponse
        implements UserOfferClaimedResponse {

    private final Map _payload;

    private final ClaimedOfferItem _claimedOffer;

    public CoreUserOfferClaimedResponse(Map map) {
        super(map);

        // The payload is read with get rather than remove, so response_payload is still in the map
        // that is pruned into extras, and by then its nested claimed-offer map has lost its
        // consumed keys.
        _payload = (Map)map.get("response_payload");
        _claimedOffer = new CoreClaimedOfferItem((Map)_payload.get("claimed_offer"));

        _extras = Collections.unmodifiableMap(Util.prune(map));

    }

    @Override
    public ClaimedOfferItem getClaimedOffer() {
        return _claimedOffer;
    }

}
