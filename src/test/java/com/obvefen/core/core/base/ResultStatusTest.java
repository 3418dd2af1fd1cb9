/*
 * Checks how ResultStatus classifies parsed JSON responses and how BaseController.BaseErrors reads
 * a code and message out of it. Each case parses a JSON string with Gson into a raw Map and builds
 * a ResultStatus from that map.
 */
package com.obvefen.core.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Map;

public class ResultStatusTest {
    private static Map parse(String json) {
        return new Gson().fromJson(json, Map.class);
    }

    @Test
    public void serverErrorsAreAFailureWithTheirCodeAndMessage() {
        ResultStatus status = new ResultStatus(parse("{\"errors\":{\"code\":\"not_found\",\"message\":\"No such card\"}}"));
        assertTrue(status.isError());
        assertFalse(status.checkStatus());
        BaseController.BaseErrors errors = new BaseController.BaseErrors(status);
        assertEquals("not_found", errors.getCode());
        assertEquals("No such card", errors.getMessage());
    }

    @Test
    public void errorMapIsReadWhenErrorsIsAbsent() {
        ResultStatus status = new ResultStatus(parse("{\"error\":{\"code\":\"expired\"}}"));
        assertFalse(status.checkStatus());
        assertEquals("expired", new BaseController.BaseErrors(status).getCode());
        // This error map has no message key, so getMessage gives null.
        assertNull(new BaseController.BaseErrors(status).getMessage());
    }

    @Test
    public void successAndOAuthErrorTextPassAndKeepTheResponse() {
        // An empty errors object counts as success, and so does an error given as a plain string;
        // the last assertion shows the parsed map still holds its error text afterwards.
        assertTrue(new ResultStatus(parse("{\"messages\":[],\"errors\":{}}")).checkStatus());
        Map oauth = parse("{\"error\":\"invalid_grant\"}");
        assertTrue(new ResultStatus(oauth).checkStatus());
        assertEquals("invalid_grant", oauth.get("error"));
    }
}
