package com.obvefen.core.core.base;

import java.util.Map;

/**
 * Reads whether a server response is a failure. A failure carries a map under "errors" (or
 * "error"); a string under "error" (as OAuth answers) is left to the caller. The response map is
 * not changed.
 */
public class ResultStatus {
    public final Map<String, Object> error;
    public final Map<String, Object> errors;

    public ResultStatus(Map response) {
        error = failure(response, "error");
        errors = failure(response, "errors");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> failure(Map response, String key) {
        Object value = response != null ? response.get(key) : null;
        return value instanceof Map && !((Map) value).isEmpty() ? (Map<String, Object>) value : null;
    }

    public boolean isError() {
        return error != null || errors != null;
    }

    /** True when the response is not a failure. */
    public boolean checkStatus() {
        return !isError();
    }
}
