/*
 * Keeps the OAuth host URL, client ID, scope and redirect URIs in a StorableConfig, and builds the
 * authorize and token endpoints from the host URL. Values come in only through updateConfig, which
 * reads them under the services.oauth path of a nested map. The constructor feeds it the map saved
 * in preferences, localConfig feeds it a map built from the optional local fields, and server maps
 * arrive the same way. Each call overwrites only the values it finds, then saves the whole set.
 */
package com.obvefen.core.core.config.modules;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.core.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OAuth configuration data.
 */
public class OauthConfig implements BaseModuleConfig {
    private static final String ENDPOINT_KEY = "OAuthHostURL";
    private static final String CLIENT_ID_KEY = "OAuthClientID";
    private static final String REDIRECT_URI_KEY = "OAuthRedirectURI";
    private static final String SCOPE_KEY = "OAuthScope";

    private static final String koauth = "oauth";
    private static final String kservice = "services";
    private static final String kbase_url = "base_url";
    private static final String kclient_id = "client_id";
    private static final String kredirect_uris = "redirect_uris";
    private static final String kscope = "scope";

    /**
     * Resolves to "services.oauth", the prefix of every path updateConfig reads and the path
     * storeConfig writes under.
     */
    private static final String kpath = kservice + "." + koauth;

    private String _authEndpoint;
    private String _tokenEndpoint;
    /**
     * Starts with every field null, so updateConfig can assign into it before any source has
     * supplied values.
     */
    private StorableConfig _config = new StorableConfig(null, null, null, null);

    /**
     * Create a copy of the OauthConfig data, preparing for it to be stored.
     */
    private class StorableConfig {
        private String base_url;
        private String client_id;
        private List<String> redirect_uris;
        private String scope;

        StorableConfig(final String endpoint, final String clientID, final String scope, final List<String> redirectURIs) {
            this.base_url = endpoint;
            this.client_id = clientID;
            this.scope = scope;
            this.redirect_uris = redirectURIs;
        }
    }

    /**
     * Create our OAuthConfig (will actually load state if saved already
     */
    public OauthConfig() {
        // The saved map goes through updateConfig, which also rebuilds the endpoints, since those
        // are never stored.
        Map saved = SMPreferences.use(SMPreferences.Pools.OauthConfigFile).getMap(PREF_OAUTH_KEY);
        if (saved != null) {
            updateConfig(saved);
        }
    }

    private void storeConfig() {
        // Nests _config under services.oauth in a fresh map, the same path updateConfig reads back
        // in the constructor.
        SMPreferences.use(SMPreferences.Pools.OauthConfigFile).setMap(PREF_OAUTH_KEY, Util.putPath(new HashMap<String, Object>(), _config, kpath));
    }

    /**
     * Fill in any needed configs from the local configuration files
     *
     * @return null if nothing to do, or an error
     */
    @Override
    public ObveFenError localConfig() {
        final String endpointURL = SMPConfig.getInstance().getOptionalField(ENDPOINT_KEY, null);
        if (endpointURL != null) {
            makeURLs(endpointURL);
        }

        final String appClientID = SMPConfig.getInstance().getOptionalField(CLIENT_ID_KEY, null);
        final String clientScope = SMPConfig.getInstance().getOptionalField(SCOPE_KEY, null);
        // Holds the configured redirect URI, or nothing when none is configured. An empty list
        // leaves the stored URIs in place in updateConfig.
        final List<String> redirectUris = new ArrayList<String>() {{
            String uri = SMPConfig.getInstance().getOptionalField(REDIRECT_URI_KEY, null);
            if (uri != null) add(uri);
        }};
        if (_config == null) {
            _config = new StorableConfig(endpointURL, appClientID, clientScope, redirectUris);
        }
        // Wraps the local values in the services.oauth shape, so they go through the same merge
        // and save as server values.
        updateConfig(new HashMap() {{
            put(kservice, new HashMap() {{
                put(koauth, new HashMap() {{
                    put(kbase_url, endpointURL);
                    put(kclient_id, appClientID);
                    put(kscope, clientScope);
                    put(kredirect_uris, redirectUris);
                }});
            }});
        }});
        return null;
    }

    private void makeURLs(String base) {
        // For a base of X the endpoints become X/oauth/authorize and X/oauth/token; a trailing
        // slash on the base is kept, which gives a double slash.
        _authEndpoint = base + "/oauth/authorize";
        _tokenEndpoint = base + "/oauth/token";
    }

    /**
     * Fill in the values from a file server (likely cached)
     *
     * @param fileServer Remote configuration stored
     */
    @Override
    public void updateConfig(@Nullable Map fileServer) {
        // Each lookup builds a path such as services.oauth.base_url, and a null result leaves the
        // current field unchanged.
        String url_s = Util.getPath(fileServer, String.format("%s.%s", kpath, kbase_url), String.class);
        if (url_s != null) {
            _config.base_url = url_s;
            makeURLs(url_s);
        }

        String a_client_id = Util.getPath(fileServer, String.format("%s.%s", kpath, kclient_id), String.class);
        if (a_client_id != null) {
            _config.client_id = a_client_id;
        }

        String scope = Util.getPath(fileServer, String.format("%s.%s", kpath, kscope), String.class);
        if (scope != null) {
            _config.scope = scope;
        }

        List<String> theirList = Util.getPath(fileServer, String.format("%s.%s", kpath, kredirect_uris), List.class);
        // An empty list counts as missing, so the earlier redirect URIs are kept.
        if (theirList != null && theirList.size() > 0) {
            // Copied so that later changes to the source list don't reach the stored config.
            _config.redirect_uris = new ArrayList<>(theirList);
        }
        // Saves after every call, including the calls from the constructor and from localConfig.
        storeConfig();
    }

    @Nullable
    public String getOAuthHostURL() {
        return _config.base_url;
    }

    @Nullable
    public String getOAuthAuthEndPoint() {
        return _authEndpoint;
    }

    @Nullable
    public String getOauthTokenEndpointKey() {
        return _tokenEndpoint;
    }

    @Nullable
    public String getOauthScope() {
        return _config.scope;
    }

    @Nullable
    public String getOAuthClientID() {
        return _config.client_id;
    }

    @Nullable
    public Uri get1stOAuthRedirectURI() {
        if (_config.redirect_uris != null && _config.redirect_uris.get(0) != null)
            return Uri.parse(_config.redirect_uris.get(0));
        else return null;
    }

    /**
     * Returns the list held in the config itself, or null if no source has supplied one.
     */
    public List<String> getOAuthRedirectURIs() {
        return _config.redirect_uris;
    }

    private static final String PREF_OAUTH_KEY = "com.obvefen.oauth.save";

}
