package com.obvefen.core.api.generic;

import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;

/**
 * Interface for listening on generic request manager.
 *
 */
public interface GenericRequestListener
    extends BaseManager.CallbackFromManager
{
    /**
     * Indicates that request has been completed
     * 
     * @param request {@link HttpRequest} that has been completed.
     * @param response {@link HttpResponse} of the completed request.
     * @see HttpRequest
     */
    public void onComplete(HttpRequest request, HttpResponse response);
}
