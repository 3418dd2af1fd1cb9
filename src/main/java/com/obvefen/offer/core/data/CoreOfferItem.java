/*
 * Reads the fields shared by offer items from a response map: group id, type, start and end dates,
 * redeemable flag, name, description, terms and media. Subclasses call this constructor first,
 * then remove their own keys from the same map and reassign _extras, so the extras set here are
 * replaced by the subclass's pruned remainder. Nested media maps become CoreOfferMedia objects.
 */
package com.obvefen.offer.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.OfferItem;
import com.obvefen.offer.api.data.user.OfferMedia;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CoreOfferItem extends CoreOffersResponse
        implements OfferItem {

    private final String _offerGroupID;

    private final String _offerType;

    private final Date _startDate;

    private final Date _endDate;

    private final boolean _isRedeemable;

    private final String _name;

    private final String _description;

    private final String _terms;

    private final List<OfferMedia> _media;

    /**
     * Each consumed key is removed from the map, so subclass constructors that run afterwards see
     * only the keys this class did not read.
     */
    public CoreOfferItem(Map map) {
        super(map);

        _offerGroupID = Util.makeID(map.remove("offer_group_id"));
        _offerType = (String) map.remove("offer_type");
        _startDate = Util.dotnetDateTime((String) map.remove("start_date"));
        _endDate = Util.dotnetDateTime((String) map.remove("end_date"));
        _isRedeemable = Util.booleanValue(map.remove("is_redeemable"), false);
        _name = (String) map.remove("name");
        _description = (String) map.remove("description");
        _terms = (String) map.remove("terms");
        // An absent "media" key gives null, not an empty list. The key is removed, so it does
        // not reach the map handed to prune, and each media map loses the keys CoreOfferMedia
        // consumes.
        _media = map.containsKey("media") ? CoreOfferMedia.makeList((List<Map>) map.remove("media")) : null;
        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    @Override
    public String getOfferGroupID() {
       return _offerGroupID;
    }

    @Override
    public String getOfferType() {
        return _offerType;
    }

    @Override
    public Date getStartDate() {
        return _startDate;
    }

    @Override
    public Date getEndDate() {
        return _endDate;
    }

    @Override
    public boolean isRedeemable() {
        return _isRedeemable;
    }

    /**
     * The description field backs getDetails, and no separate details key is read.
     */
    @Override
    public String getDetails() {
        return _description;
    }

    @Override
    public List<OfferMedia> getMedia() {
        return _media;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getTerms() {
        return _terms;
    }
}
