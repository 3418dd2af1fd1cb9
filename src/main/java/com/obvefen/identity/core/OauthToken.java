/*
 * Holds one OAuth token set along with a login session cookie, and persists both through the Vault
 * singleton. A token is built from a parsed JSON map (through make or getToken) or from explicit
 * values. saveToken writes the fields as a map and the cookie under two separate vault classes,
 * getToken reads them back, and remove deletes both entries. needsRefresh uses created_at and
 * expires_in, both in seconds, to decide whether a new access token should be requested.
 */
package com.obvefen.identity.core;

import com.obvefen.core.core.base.Vault;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OauthToken {
    private static final int Max_Auth_Attempts = 50;
    private static final int Max_Timeout_Seconds = 150;
    /**
     * The amount of time prior to actual expiration to expire a token, this way, we always get refreshed in
     * time instead of just as we lapse.  30 minutes means half an hour
     */
    public static final long EXPIRY_TIME_TOLERANCE_MS = TimeUnit.MINUTES.toMillis(30);

    final String access_token;
    private final String token_type;
    private final long created_at;
    private final long expires_in;
    final String refresh_token;
    private final String scope;
    private final String id_token;
    private final String cookie;

    /**
     * Each known key is taken out of the given map with remove, so the caller's map loses those
     * entries. created_at and expires_in go through Util.intValue with 0 as the default, so a
     * missing timestamp gives an expiration of 0.
     */
    private OauthToken(Map<String, Object> json, String cookie) {
        this.access_token = (String) json.remove("access_token");
        this.token_type = (String) json.remove("token_type");
        this.created_at = Util.intValue(json.remove("created_at"), 0);
        this.expires_in = Util.intValue(json.remove("expires_in"), 0);
        this.refresh_token = (String) json.remove("refresh_token");
        this.scope = (String) json.remove("scope");
        this.id_token = (String) json.remove("id_token");
        this.cookie = cookie;
    }

    public OauthToken(final String access_token, final String token_type, final int created_at, final int expires_in, final String refresh_token, final String scope, final String id_token, String cookie) {

        this.access_token = access_token;
        this.token_type = token_type;
        this.created_at = created_at;
        this.expires_in = expires_in;
        this.refresh_token = refresh_token;
        this.scope = scope;
        this.id_token = id_token;
        this.cookie = cookie;
    }

    /**
     * A null map is replaced by an empty one, which gives a token whose fields are all null or 0.
     */
    public static OauthToken make(Map<String, Object> json, String cookie) {
        return new OauthToken(json == null ? new HashMap<String, Object>() : json, cookie);
    }

    /**
     * The key names match the ones the private constructor reads, so a map saved here and loaded
     * by getToken rebuilds the same fields. The cookie is left out of the map and stored
     * separately.
     */
    private Map<String, Object> toMap() {
        return new HashMap<String, Object>() {
            {
                put("access_token", access_token);
                put("token_type", token_type);
                put("created_at", created_at);
                put("expires_in", expires_in);
                put("refresh_token", refresh_token);
                put("scope", scope);
                put("id_token", id_token);
            }
        };
    }

    /**
     * Returns null when no token map is stored; the cookie may still be null when a map exists.
     */
    public static OauthToken getToken() {
        Map<String, Object> map = Vault.instance().readMap(Vault.SMVaultClass.SMVaultClassOAuthToken);
        String cookie = Vault.instance().readString(Vault.SMVaultClass.SMVaultClassOAuthLoginSessionCookie);
        return map != null ? new OauthToken(map, cookie) : null;
    }

    /**
     * Both fields are long, so the sum and the multiplication by 1000 are done in long arithmetic.
     * For example, created_at 1,000,000,000 and expires_in 3600 give 1,000,003,600,000 ms.
     */
    public long getExpirationTimeInMS() {
        return (created_at + expires_in) * 1000;
    }

    public void saveToken() {
        Vault.instance().saveMap(Vault.SMVaultClass.SMVaultClassOAuthToken, toMap());
        Vault.instance().saveString(Vault.SMVaultClass.SMVaultClassOAuthLoginSessionCookie, cookie);
    }

    public void remove() {
        Vault.instance().remove(Vault.SMVaultClass.SMVaultClassOAuthToken);
        Vault.instance().remove(Vault.SMVaultClass.SMVaultClassOAuthLoginSessionCookie);
    }

    /**
     * Example: a token that expires 20 minutes from now returns true, because that is inside the
     * 30-minute tolerance. One that expires in 45 minutes returns false.
     */
    boolean needsRefresh() {
        long exp_time = getExpirationTimeInMS();
        if (exp_time <= 0) {
            //If we do not have creation time in order to blindly check for expiration, just ask the server for a new
            //access token... but only if there is no access key present!
            return access_token == null;
        }
        return (exp_time <= System.currentTimeMillis() + EXPIRY_TIME_TOLERANCE_MS);
    }


    enum Token_Kinds implements RequestProcessor.KINDS {
        Refresh_Token;
    }
}
