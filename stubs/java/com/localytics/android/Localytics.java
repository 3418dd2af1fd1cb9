// Stand-in for the Localytics analytics SDK's com.localytics.android.Localytics (not served by
// Maven Central). Analytics are not rebuilt: events, screens and profile fields are dropped; the
// customer id is kept in memory, so getCustomerId returns what was set.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public class Localytics {

    private static String customerId;

    public static void autoIntegrate(Application application) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void tagScreen(String screenName) {
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
    }

    public static String getCustomerId() {
        return customerId;
    }

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static void setCustomerFirstName(String firstName) {
    }

    public static void setCustomerLastName(String lastName) {
    }

    public static void setCustomerEmail(String email) {
    }
}
