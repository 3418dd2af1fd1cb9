/*
 * Builds a fetched user offers response from a server map. The superclass constructor reads the
 * outer map, then the nested "response_payload" map supplies two point counts and three lists,
 * each converted by its element type's makeList. Point keys are removed from the payload, list
 * keys are only read, and extras come from pruning the outer response map.
 */
package com.obvefen.offer.core.data.user;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.user.OfferCategory;
import com.obvefen.offer.api.data.user.OfferGroup;
import com.obvefen.offer.api.data.user.UserOfferItem;
import com.obvefen.offer.api.data.user.UserOffersFetchedResponse;
import com.obvefen.offer.core.data.CoreOfferCategory;
import com.obvefen.offer.core.data.CoreOfferGroup;
import com.obvefen.offer.core.data.CoreOffersResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Core implementation of fetched user offer response. */
public class CoreUserOffersFetchedResponse extends CoreOffersResponse implements UserOffersFetchedResponse {

    /** Creates response from pre-parsed server map */
    public CoreUserOffersFetchedResponse(final Map response) {
        super(response);

        // The payload map must be present, since a missing "response_payload" key leaves null here
        // and the next line throws NullPointerException.
        _payload = (Map) response.get("response_payload");
        // 0 is passed as the fallback value for each point count.
        _totalPoints = Util.intValue(_payload.remove("total_points"), 0);
        _availablePoints = Util.intValue(_payload.remove("available_points"), 0);
        // The lists are read with get, so they stay in the payload map, while each user offer map
        // inside loses the keys its constructor removes.
        _userOffers = CoreUserOfferItem.makeList((List) _payload.get("user_offers"));
        _offerGroups = CoreOfferGroup.makeList((List) _payload.get("offer_groups"));
        _offerCategories = CoreOfferCategory.makeList((List) _payload.get("offer_categories"));

        // Store extras
        _extras = Collections.unmodifiableMap(Util.prune(response));
    }

    @Override
    public int getTotalPoints() {
        return _totalPoints;
    }

    @Override
    public int getAvailablePoints() {
        return _availablePoints;
    }

    @Override
    public List<UserOfferItem> getUserOffers() {
        return _userOffers;
    }

    @Override
    public List<OfferGroup> getOfferGroups() {
        return _offerGroups;
    }

    @Override
    public List<OfferCategory> getOfferCategories() {
        return _offerCategories;
    }

    /** Data */
    private final Map _payload;
    private final int _totalPoints;
    private final int _availablePoints;
    private final List<UserOfferItem> _userOffers;
    private final List<OfferGroup> _offerGroups;
    private final List<OfferCategory> _offerCategories;
}
