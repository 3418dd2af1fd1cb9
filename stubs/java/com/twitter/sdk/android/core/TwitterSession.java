// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession (not served by Maven
// Central): a signed-in Twitter user. The stand-in never signs anyone in.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
