/*
 * Turns a parsed response map that describes an offer category into an immutable OfferCategory.
 * The constructor removes each key it reads, so only unrecognised keys reach Util.prune, and the
 * result becomes the unmodifiable extras exposed by the base class. makeList applies the same
 * conversion to every element of a list of maps.
 */
package com.obvefen.offer.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.user.OfferCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoreOfferCategory extends CoreOffersResponse implements OfferCategory {

    private final String _offerCategoryID;

    private final String _name;

    private final List<String> _offerTypes;

    private final int _sortOrder;

    /**
     * The given map is mutated: afterwards id, name, offer_types and sort_order are gone from it,
     * and 0 is the fallback passed for sort order.
     */
    private CoreOfferCategory(Map map) {
        super(map);

        _offerCategoryID = Util.makeID(map.remove("id"));
        _name = (String) map.remove("name");
        _offerTypes = (List<String>) map.remove("offer_types");
        _sortOrder = Util.intValue(map.remove("sort_order"), 0);

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    public static List<OfferCategory> makeList(List list) {
        List<OfferCategory> result = new ArrayList<OfferCategory>();
        for(Object x : list) {
            Map m = (Map) x;
            result.add(new CoreOfferCategory(m));
        }
        return result;
    }

    @Override
    public String getOfferCategoryID() {
        return _offerCategoryID;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public List<String> getOfferTypes() {
        return _offerTypes;
    }

    @Override
    public int getSortOrder() {
        return _sortOrder;
    }
}
