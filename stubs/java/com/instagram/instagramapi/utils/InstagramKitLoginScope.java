// Stand-in for the Instagram login kit's com.instagram.instagramapi.utils.InstagramKitLoginScope
// (not served by Maven Central): the permission scopes a sign-in asks for.
package com.instagram.instagramapi.utils;

public class InstagramKitLoginScope {
    public static final String BASIC = "basic";
    public static final String COMMENTS = "comments";
}
