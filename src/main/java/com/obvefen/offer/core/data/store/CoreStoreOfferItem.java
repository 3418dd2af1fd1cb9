/*
 * Adds store fields to an offer item: the offer id, weight, quantity, price and whether
 * verification is required. The CoreOfferItem constructor consumes the shared keys first, then
 * this class reads "id" as the offer's id, and its _extras assignment replaces the one the
 * superclass made. makeList is package-private and is used by the store fetch response.
 */
package com.obvefen.offer.core.data.store;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.store.StoreOfferItem;
import com.obvefen.offer.core.data.CoreOfferItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoreStoreOfferItem extends CoreOfferItem implements StoreOfferItem {

    private final String _offerID;

    private final int _weight;

    private final int _quantity;

    private final double _price;

    private final boolean _verificationRequired;

    private CoreStoreOfferItem(Map map) {
        super(map);

        _offerID = Util.makeID(map.remove("id"));
        _weight = Util.intValue(map.remove("weight"), 0);
        _quantity = Util.intValue(map.remove("quantity"), 0);
        _price = Util.doubleValue(map.remove("price"), 0d);
        _verificationRequired = (Boolean) map.remove("verification_required");

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    /**
     * Each element must be a Map, and one item is created per element in input order.
     */
    static List<StoreOfferItem> makeList(List list) {
        List<StoreOfferItem> result = new ArrayList<StoreOfferItem>();
        for(Object x : list) {
            Map m = (Map) x;
            result.add(new CoreStoreOfferItem(m));
        }
        return result;
    }

    @Override
    public String getOfferID() {
        return _offerID;
    }

    @Override
    public int getQuantity() {
        return _quantity;
    }

    @Override
    public double getPrice() {
        return _price;
    }

    @Override
    public boolean isVerificationRequired() {
        return _verificationRequired;
    }

    @Override
    public int getWeight() {
        return _weight;
    }
}
