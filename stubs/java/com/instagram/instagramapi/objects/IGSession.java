// Stand-in for the Instagram login kit's com.instagram.instagramapi.objects.IGSession (not served
// by Maven Central): a signed-in Instagram session. The stand-in never signs anyone in.
package com.instagram.instagramapi.objects;

public class IGSession {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
