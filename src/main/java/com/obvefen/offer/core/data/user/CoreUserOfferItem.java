/*
 * Turns one server response map into a read-only user offer. The superclass constructor runs on
 * the map first. The user-specific ID and date keys are then removed from the map, and whatever
 * keys remain are pruned into an unmodifiable extras map. makeList applies the same constructor to
 * each map in a list, and the getters return the values fixed at construction.
 */
package com.obvefen.offer.core.data.user;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.user.UserOfferItem;
import com.obvefen.offer.core.data.CoreOfferItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Core implementation of user offer item. Can be constructed from native server response map. */
public class CoreUserOfferItem extends CoreOfferItem implements UserOfferItem {

    /** Creates user offer item from response Map */
    public CoreUserOfferItem(final Map payload) {
        super(payload);

        // Keys are removed rather than read so they are left out of the extras built from the
        // remaining map, which also changes the caller's map.
        _offerID = Util.makeID(payload.remove("offer_id"));
        _userOfferID = Util.makeID(payload.remove("id"));
        // A non-String value under any of the three date keys fails at this cast with
        // ClassCastException.
        _expirationDate = Util.dotnetDateTime((String) payload.remove("expiration_date"));
        _acquireDate = Util.dotnetDateTime((String) payload.remove("acquire_date"));
        _redeemDate = Util.dotnetDateTime((String) payload.remove("redeem_date"));

        // Store extras
        _extras = Collections.unmodifiableMap(Util.prune(payload));
    }
    
    /** Helper to produce list of user offer items from list of maps */
    static List<UserOfferItem> makeList(final List list) {
        List<UserOfferItem> items = new ArrayList<UserOfferItem>();
        // Each element must be a Map or the cast throws, and a null list throws
        // NullPointerException when the loop starts.
        for (Object map : list) {
            items.add(new CoreUserOfferItem((Map) map));
        }
        return items;
    }
    
    @Override
    public String getOfferID() {
        return _offerID;
    }

    @Override
    public String getUserOfferID() {
        return _userOfferID;
    }

    @Override
    public Date getAcquireDate() {
        return _acquireDate;
    }

    @Override
    public Date getExpirationDate() {
        return _expirationDate;
    }

    @Override
    public Date getRedeemDate() {
        return _redeemDate;
    }

    /** Data */
    private final String _offerID;
    private final String _userOfferID;
    private final Date _expirationDate;
    private final Date _acquireDate;
    private final Date _redeemDate;
}
