/*
 * Passes each request along the chain and, when the response carries Set-Cookie headers, stores
 * their raw values as a string set under PREF_COOKIES in the default SharedPreferences. That set
 * replaces whatever set was stored before, and the response itself is returned untouched.
 */
package com.vellalia.app.interceptors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {
    private Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Responses without cookies leave the stored set as it was, and duplicate header values
        // collapse into one entry in the HashSet.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();

            for (String header : originalResponse.headers("Set-Cookie")) {
                cookies.add(header);
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putStringSet("PREF_COOKIES", cookies).commit();
            editor.commit();
        }
        return originalResponse;
    }
}
