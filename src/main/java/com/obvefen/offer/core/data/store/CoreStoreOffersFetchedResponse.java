/*
 * Converts the reply to a store offers fetch into three lists: store offer items, offer groups and
 * offer categories, each built by the matching class's makeList from the list of the same name in
 * response_payload. Building them strips the consumed keys from the nested maps, and the payload
 * is read with get, so it stays in the outer map when Util.prune produces extras.
 */
package com.obvefen.offer.core.data.store;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.store.StoreOfferItem;
import com.obvefen.offer.api.data.store.StoreOffersFetchedResponse;
import com.obvefen.offer.api.data.user.OfferCategory;
import com.obvefen.offer.api.data.user.OfferGroup;
import com.obvefen.offer.core.data.CoreOfferCategory;
import com.obvefen.offer.core.data.CoreOfferGroup;
import com.obvefen.offer.core.data.CoreOffersResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoreStoreOffersFetchedResponse extends CoreOffersResponse
                                            implements StoreOffersFetchedResponse {

    private final Map _payload;

    private final List<StoreOfferItem> _offers;

    private final List<OfferGroup> _offerGroups;

    private final List<OfferCategory> _offerCategories;

    public CoreStoreOffersFetchedResponse(Map map) {
        super(map);

        _payload = (Map) map.get("response_payload");
        // Each of these payload keys must hold a list of maps, and each resulting list keeps the
        // element order of its source.
        _offers = CoreStoreOfferItem.makeList((List) _payload.get("offers"));
        _offerGroups = CoreOfferGroup.makeList((List) _payload.get("offer_groups"));
        _offerCategories = CoreOfferCategory.makeList((List) _payload.get("offer_categories"));

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    @Override
    public List<OfferGroup> getOfferGroups() {
        return _offerGroups;
    }

    @Override
    public List<OfferCategory> getOfferCategories() {
        return _offerCategories;
    }

    @Override
    public List<StoreOfferItem> getOffers() {
        return _offers;
    }
}
