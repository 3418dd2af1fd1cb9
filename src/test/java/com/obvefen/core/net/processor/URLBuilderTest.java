/*
 * Checks URLBuilder.buildURL, which replaces the :host and :appid placeholders with values from
 * SMPConfig and appends query parameters. configure loads a serverEndpoint and an appKey into the
 * SMPConfig singleton before each test, and every expected URL is built from those two properties.
 */
package com.obvefen.core.net.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.core.core.config.SMPConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class URLBuilderTest {
    private static final String KEY = "0123456789abcdef0123456789abcdef01234567";

    @Before
    public void configure() {
        Properties properties = new Properties();
        properties.setProperty("serverEndpoint", "http://127.0.0.1:8080");
        properties.setProperty("appKey", KEY);
        SMPConfig.getInstance().setProperties(properties);
    }

    @Test
    public void fillsHostAndAppKeyInEitherSpelling() {
        assertEquals("http://127.0.0.1:8080/api/v1/apps/" + KEY + "/messages",
                URLBuilder.buildURL(":host/api/v1/apps/:appid/messages", null));
        // A trailing colon after :host is accepted too, and it yields the same host with no stray
        // colon.
        assertEquals("http://127.0.0.1:8080/api/v1/apps/" + KEY + "/offers",
                URLBuilder.buildURL(":host:/api/v1/apps/:appid/offers", null));
        // A null template gives null.
        assertNull(URLBuilder.buildURL(null, null));
    }

    @Test
    public void appendsEncodedParameters() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("location[latitude]", "40.7");
        params.put("ll", "40.7,-74.0");
        params.put("scope", "openid%20profile");
        params.put("limit", 20.0);
        params.put("cursor", null);
        // Trace: the path already carries ?user=1, so the parameters follow with &. The brackets
        // and the comma are percent-encoded, while the already-encoded %20 is kept as it is. 20.0
        // is written as 20, and the null cursor is left out entirely.
        assertEquals("http://127.0.0.1:8080/me?user=1&location%5Blatitude%5D=40.7&ll=40.7%2C-74.0"
                        + "&scope=openid%20profile&limit=20",
                URLBuilder.buildURL(":host/me?user=1", params));
    }
}
