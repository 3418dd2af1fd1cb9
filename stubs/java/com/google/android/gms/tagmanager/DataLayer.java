// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.DataLayer
// (play-services-tagmanager, not served by Maven Central). Analytics are not rebuilt: push drops
// the event; mapOf builds the map as the real one does.
package com.google.android.gms.tagmanager;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataLayer {

    DataLayer() {
    }

    public void push(Map<String, Object> update) {
    }

    /**
     * Alternating keys and values: mapOf("event", "openScreen", "screenName", name).
     */
    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of arguments");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < objects.length; i += 2) {
            map.put(String.valueOf(objects[i]), objects[i + 1]);
        }
        return map;
    }
}
