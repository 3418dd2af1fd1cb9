package com.obvefen.core.core.base;

import com.obvefen.core.util.SMPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the signed-in user's secrets (the OAuth token and the login session cookie) in the
 * per-user Vault preferences, which are wiped when the user logs out.
 */
public class Vault {
    public enum SMVaultClass {
        SMVaultClassOAuthToken,
        SMVaultClassOAuthLoginSessionCookie
    }

    private static final Vault instance = new Vault();

    public static Vault instance() {
        return instance;
    }

    private Vault() {
    }

    private static SMPreferences store() {
        return SMPreferences.use(SMPreferences.Pools.Vault);
    }

    /** The saved map (a fresh, changeable copy), or null when none is saved. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> readMap(SMVaultClass key) {
        return (Map<String, Object>) store().getMap(key.name());
    }

    public String readString(SMVaultClass key) {
        return store().getString(key.name(), null);
    }

    /**
     * Saving null removes the entry. The entries are copied into a plain map first: Gson writes
     * an anonymous map subclass (such as a double-brace map) as null.
     */
    public void saveMap(SMVaultClass key, Map<String, ?> value) {
        if (value == null) {
            remove(key);
        } else {
            store().setMap(key.name(), new HashMap<String, Object>(value));
        }
    }

    /** Saving null removes the entry. */
    public void saveString(SMVaultClass key, String value) {
        if (value == null) {
            remove(key);
        } else {
            store().setString(key.name(), value);
        }
    }

    public void remove(SMVaultClass key) {
        store().remove(key.name());
    }
}
