/*
 * Builds OfferGroup objects from response maps by pulling out the id, name and sort order, and
 * keeps the remaining keys, after Util.prune, as an unmodifiable extras map. makeList converts a
 * list of such maps into one group per element, and the store fetch response uses it to build its
 * group list.
 */
package com.obvefen.offer.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.user.OfferGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoreOfferGroup extends CoreOffersResponse implements OfferGroup {

    private final String _offerGroupID;

    private final String _name;

    private final int _sortOrder;

    private CoreOfferGroup(Map map) {
        super(map);

        _offerGroupID = Util.makeID(map.remove("id"));
        _name = (String) map.remove("name");
        _sortOrder = Util.intValue(map.remove("sort_order"), 0);

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    /**
     * Each element must be a Map, and the output keeps the input order.
     */
    public static List<OfferGroup> makeList(List list) {
        List<OfferGroup> result = new ArrayList<OfferGroup>();
        for(Object x : list) {
            Map m = (Map) x;
            result.add(new CoreOfferGroup(m));
        }
        return result;
    }

    @Override
    public String getOfferGroupID() {
        return _offerGroupID;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public int getSortOrder() {
        return _sortOrder;
    }

}
