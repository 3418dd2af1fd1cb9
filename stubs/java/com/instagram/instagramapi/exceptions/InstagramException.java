// Stand-in for the Instagram login kit's com.instagram.instagramapi.exceptions.InstagramException
// (not served by Maven Central).
package com.instagram.instagramapi.exceptions;

public class InstagramException extends Exception {

    public InstagramException(String message) {
        super(message);
    }
}
