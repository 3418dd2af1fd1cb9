package com.obvefen.offer.core.data;

import com.obvefen.offer.api.data.OffersResponse;

import java.util.Map;

/**
 * Holds the extra values common to Offers responses and items.
 */
public class CoreOffersResponse implements OffersResponse {

    /**
     * Null until a subclass constructor assigns it, which each one does last.
     */
    protected Map _extras;

    /**
     * The map is ignored here; subclasses consume it.
     */
    public CoreOffersResponse(Map map) {
    }

    @Override
    public Map getExtras() {
        return _extras;
    }
}
