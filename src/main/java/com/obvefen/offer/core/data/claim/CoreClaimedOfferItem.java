/*
 * Extends the user offer item with the redemption code of a claimed offer: the code text, an image
 * URI for it, and its creation and expiration times. The superclass constructor runs first and
 * strips its keys, then this one removes the code keys and rebuilds extras from what is left.
 */
package com.obvefen.offer.core.data.claim;

import com.obvefen.core.util.Util;
import com.obvefen.offer.api.data.claim.ClaimedOfferItem;
import com.obvefen.offer.core.data.user.CoreUserOfferItem;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

class CoreClaimedOfferItem extends CoreUserOfferItem
                            implements ClaimedOfferItem {

    private final String _code;

    private final String _codeImageURI;

    private final Date _codeCreationTime;

    private final Date _codeExpirationTime;

    CoreClaimedOfferItem(Map map) {
        super(map);

        _code = (String) map.remove("code");
        _codeImageURI = (String) map.remove("code_image_uri");
        // The creation time is taken from the server_date_time key.
        _codeCreationTime = Util.dotnetDateTime((String) map.remove("server_date_time"));
        _codeExpirationTime = Util.dotnetDateTime((String) map.remove("code_expiration_date_time"));

        _extras = Collections.unmodifiableMap(Util.prune(map));
    }

    @Override
    public String getCode() {
        return _code;
    }

    @Override
    public String getCodeImageURI() {
        return _codeImageURI;
    }

    @Override
    public Date getCodeCreationTime() {
        return _codeCreationTime;
    }

    @Override
    public Date getCodeExpirationTime() {
        return _codeExpirationTime;
    }
}
