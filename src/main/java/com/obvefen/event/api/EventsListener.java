package com.obvefen.event.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.ProgressFetchedResponse;

/**
 * {@link EventsListener} is a default listener that receives the responses of requests made to Events when no per-call callback
 * was passed. It is also where failures of such requests are reported.
 *
 * @see {@link EventsManager}
 */
public interface EventsListener extends BaseManager.CallbackFromManager {
    /**
     * Used only for requests made without a per-call callback. This covers failures too, which
     * otherwise go to that callback.
     */
    void onProgressFetched(ProgressFetchedResponse response);
    void onEventPosted(EventPostedResponse response);
    void onFailure(ObveFenError error);
}
