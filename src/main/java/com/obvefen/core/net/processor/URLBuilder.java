package com.obvefen.core.net.processor;

import android.net.Uri;

import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.core.config.modules.OauthConfig;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a request's URL template and parameters into the URL that is sent: ":host" (also written
 * ":host:") becomes the configured serverEndpoint, ":login_host" the OAuth host and ":appid" the
 * appKey; the parameters are appended as an encoded query.
 */
public class URLBuilder {

    private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");

    public static String buildURL(String url, Map<String, Object> params) {
        if (url == null) {
            return null;
        }
        if (url.contains(":login_host")) {
            OauthConfig oauth = SMPConfig.oauthConfig();
            url = fill(url, ":login_host", oauth != null ? oauth.getOAuthHostURL() : null);
        }
        if (url.contains(":host")) {
            String server = SMPConfig.getInstance().getServer();
            url = fill(fill(url, ":host:", server), ":host", server);
        }
        if (url.contains(":appid")) {
            url = fill(url, ":appid", SMPConfig.getInstance().getAppKey());
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getKey() == null || param.getValue() == null) {
                continue;
            }
            result.append(separator).append(encode(param.getKey())).append('=').append(encode(text(param.getValue())));
            separator = '&';
        }
        return result.toString();
    }

    /** A token is left in place while its value is not configured. */
    private static String fill(String url, String token, String value) {
        return value != null ? url.replace(token, value) : url;
    }

    /** Whole numbers without ".0": a request copied through Gson carries its numbers as Double. */
    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    /** Percent-encodes, keeping escapes that are already there (e.g. "openid%20profile"). */
    private static String encode(String text) {
        StringBuilder out = new StringBuilder();
        Matcher escape = ESCAPE.matcher(text);
        int last = 0;
        while (escape.find()) {
            out.append(Uri.encode(text.substring(last, escape.start()))).append(escape.group());
            last = escape.end();
        }
        return out.append(Uri.encode(text.substring(last))).toString();
    }
}
