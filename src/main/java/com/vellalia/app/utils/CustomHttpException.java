package com.vellalia.app.utils;

/**
 * A failed web-service response: its HTTP status code and the message read from its body. The
 * communicators pass it to CommunicatorResult.onFailure; screens show the message, or a
 * credentials error for 401.
 */
public class CustomHttpException extends Exception {

    private final int code;

    public CustomHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
