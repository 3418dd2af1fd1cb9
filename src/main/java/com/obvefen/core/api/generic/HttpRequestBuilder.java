/*
 * Collects the parts of an HTTP request through chained setters that each return the builder, then
 * passes itself to HttpRequest in build(). Null arguments to params, keepAround and headers become
 * empty containers, and getKeepAround also records the request URL under kBaseURLKey.
 */
package com.obvefen.core.api.generic;

import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.processor.RequestProcessor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * An HTTP request builder. 
 * <p>
 *
 */
public class HttpRequestBuilder
{
    /** Request method. */
    private final HttpClient.Method _method;
    /** Request url. */
    private final String _url;
    /** Request headers/attributes. */
    private Headers.Builder _headers;
    /** Request parameters. */
    private Map<String, Object> _params;
    /** Request parameters to keep around but not to send to the server. */
    private Map<String, Object> _keepAround;
    
    /** Request callback instance. */
    private BaseManager.SingleCallbackPerMethodFromManager _callback;
    /** Request call type. */ 
    private RequestProcessor.KINDS _callKind;
    /** Key under which the request url is kept around. */
    public final static String kBaseURLKey = "base.url";
    
    /** Request body. */
    private Object _body;
    
    /**
     * Starts with empty headers, parameters and keep-around maps; body, callback and call kind
     * stay null until set.
     */
    public HttpRequestBuilder(HttpClient.Method method, String uri)
    {
        _method = method;
        _url = uri;
        _headers = new Headers.Builder();
        _params = new HashMap<String, Object>();
        _keepAround = new HashMap<String, Object>();
    }

    public HttpRequestBuilder body(Object body)
    {
        _body = body;
        return this;
    }

    /**
     * A non-null map is stored by reference, not copied, so later changes the caller makes to it
     * reach this builder; null means no parameters.
     */
    public HttpRequestBuilder params(Map<String, Object> params)
    {
        if(params == null) {
            _params = new HashMap<String, Object>();
        } else {
            _params = params;
        }
        return this;
    }
    
    /**
     * Same rule as params: the caller's map is kept by reference, and getKeepAround may add the
     * URL entry to it.
     */
    public HttpRequestBuilder keepAround(Map<String, Object> params)
    {
        if(params != null) {
            _keepAround = params;
        } else {
            _keepAround = new HashMap<String, Object>();
        }
        return this;
    }

    public HttpRequestBuilder headers(Headers.Builder headers)
    {
        if (headers != null) {
            _headers = headers;
        } else {
            _headers = new Headers.Builder();
        }
        return this;
    }
    
    /**
     * Appends rather than replaces, so adding one key twice yields two values for it.
     */
    public HttpRequestBuilder header(String key, String value)
    {
        if(_headers == null) {
            _headers = new Headers.Builder();
        }
        _headers.add(key, value);
        
        return this;
    }
    

    /**
     * Passes this builder itself to the HttpRequest constructor, so call the setters before this.
     */
    public HttpRequest build()
    {
        return new  HttpRequest(this);
    }

    public HttpClient.Method getMethod()
    {
        return _method;
    }
    
    public Object getBody()
    {
        return _body;
    }

    public String getURL()
    {
        return _url;
    }
    
    public Map<String, Object> getParams()
    {
        return _params;
    }
    
    /**
     * Adds the URL only when the key is absent and the URL is non-null: with URL "/a" and an empty
     * map the result is {base.url=/a}, while a caller-supplied base.url entry is left unchanged.
     */
    public Map<String, Object> getKeepAround()
    {
        if(_keepAround == null) {
            _keepAround = new HashMap<String, Object>();
        }
        if (!_keepAround.containsKey(HttpRequestBuilder.kBaseURLKey) && _url != null) {
            _keepAround.put(HttpRequestBuilder.kBaseURLKey, _url);
        }
        return _keepAround;
    }

    public Headers.Builder getHeaders()
    {
        return _headers;
    }
    
    public HttpRequestBuilder callKind(RequestProcessor.KINDS callKind)
    {
        _callKind = callKind;
        return this;
    }

    public RequestProcessor.KINDS getCallKind()
    {
        return _callKind;
    }

    /**
     * GenericRequestManager.sendRequest sets this to the per-call listener, possibly null; its
     * onComplete calls a non-null value here instead of the manager's listener.
     */
    public HttpRequestBuilder callback(BaseManager.SingleCallbackPerMethodFromManager callback)
    {
        _callback = callback;
        return this;
    }

    public BaseManager.SingleCallbackPerMethodFromManager getCallback()
    {
        return _callback;
    }
}
