// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result (not served by Maven Central):
// the data of a successful Twitter request. The stand-in never succeeds.
package com.twitter.sdk.android.core;

public class Result<T> {
}
