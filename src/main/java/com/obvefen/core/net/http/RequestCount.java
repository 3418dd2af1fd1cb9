/*
 * Builds the value for the X-Request-Count header from a request number kept in the RequestHeaders
 * preference pool and an in-memory try counter. Call next for each attempt, then
 * requestSuccess(true) after a success to zero the tries and advance the stored number.
 */
package com.obvefen.core.net.http;

import com.obvefen.core.util.SMPreferences;

import java.util.Locale;

public class RequestCount {


    private static final String Request_Header__X_Request_Count = "X-Request-Count";
    private String _header = Request_Header__X_Request_Count;
    private int _tryCnt = 0;

    public RequestCount() {
        init(Request_Header__X_Request_Count, 0);
    }
    public RequestCount(int initialValue) {
        init(Request_Header__X_Request_Count, initialValue);
    }

    private void init(String header, int initialValue) {

        this._header = header;
        // An initial value of 0 or less leaves any stored count untouched.
        if (initialValue>0) {
            SMPreferences.use(SMPreferences.Pools.RequestHeaders).setInteger(_header, initialValue);
        }
    }
    public String getHeader() {
        return _header;
    }

    public String next() {
        // The pre-increment makes the first attempt try=1; with a stored 7, calls give "request=7;
        // try=1", then "request=7; try=2". A missing value reads as 0.
        return String.format(Locale.US, "request=%d; try=%d", SMPreferences.use(SMPreferences.Pools.RequestHeaders).getInteger(_header, 0), ++_tryCnt);
    }

    public void requestSuccess(boolean isSuccess) {
        // With false nothing changes, so tries keep climbing across retries.
        if (isSuccess) {
            _tryCnt = 0;
            SMPreferences.use(SMPreferences.Pools.RequestHeaders).incrementAndGetInteger(_header);
        }
    }

    public void reset() {
        // The stored entry is removed before the success path runs, so the increment applies to
        // the cleared entry and not the old count.
        SMPreferences.use(SMPreferences.Pools.RequestHeaders).remove(_header);
        requestSuccess(true);
    }
}
