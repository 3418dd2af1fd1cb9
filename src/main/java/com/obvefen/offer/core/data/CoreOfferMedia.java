/*
 * Wraps one media entry of an offer: its own id, the offer and category it belongs to, a URI and a
 * numeric content type. As with the other data classes, recognised keys are removed from the map
 * and the remainder is pruned into unmodifiable extras. makeList is package-private and is reached
 * from CoreOfferItem, which passes it the list under the "media" key.
 */
package com.obvefen.offer.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.user.OfferMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoreOfferMedia extends CoreOffersResponse
        implements OfferMedia {

    private final String _offerMediaID;

    private final String _offerID;

    private final String _uri;

    private final String _categoryID;

    private final String _categoryName;

    /**
     * Stored as the raw int, which is 0 when Util.intValue used its fallback, and converted
     * through ContentType.get on every getContentType call rather than once here.
     */
    private final int _contentType;

    private CoreOfferMedia(Map map) {
        super(map);

        _offerMediaID = Util.makeID(map.remove("id"));
        _offerID = Util.makeID(map.remove("offer_id"));
        _uri = (String) map.remove("uri");
        _categoryID = Util.makeID(map.remove("category_id"));
        _categoryName = (String) map.remove("category_name");
        _contentType = Util.intValue(map.remove("content_type"), 0);

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    static List<OfferMedia> makeList(List<Map> list) {
        List<OfferMedia> result = new ArrayList<OfferMedia>();
        for (Map map : list) {
            result.add(new CoreOfferMedia(map));
        }
        return result;
    }

    @Override
    public String getOfferMediaID() {
        return _offerMediaID;
    }

    @Override
    public String getOfferID() {
        return _offerID;
    }

    @Override
    public String getURI() {
        return _uri;
    }

    @Override
    public String getCategoryID() {
        return _categoryID;
    }

    @Override
    public String getCategoryName() {
        return _categoryName;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.get(_contentType);
    }
}
