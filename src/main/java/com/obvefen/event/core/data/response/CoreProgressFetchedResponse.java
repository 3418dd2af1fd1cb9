/*
 * Response to a progress fetch that adds no fields to the base parser and only rebuilds the
 * read-only extras from the map after the base constructor has handled it.
 */
package com.obvefen.event.core.data.response;

import com.obvefen.core.util.Util;
import com.obvefen.event.api.data.ProgressFetchedResponse;

import java.util.Collections;
import java.util.Map;

/**
 * Progress Fetched Response
 */
public class CoreProgressFetchedResponse extends CoreEventsResponse
        implements ProgressFetchedResponse {

    /**
     * Returns null for a null map instead of throwing.
     */
    public static CoreProgressFetchedResponse make(Map data) {
        return (data == null) ? null : new CoreProgressFetchedResponse(data);
    }

    private CoreProgressFetchedResponse(Map dataMap) {
        super(dataMap);
        extras = Collections.unmodifiableMap(Util.prune(dataMap));
    }

}
