package com.obvefen.core.core.config.modules;

import android.support.annotation.Nullable;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.core.util.Util;

import java.util.Map;

public class GeofenceConfig implements BaseModuleConfig {
    private String _base_url;

    public GeofenceConfig() {
        // Starts from the last saved URL, or the empty string when none has been stored.
        _base_url = SMPreferences.use(SMPreferences.Pools.GeofenceFile).getString(PREF_URL_KEY, "");
    }

    /**
     * Fill in any needed configs from the local configuration files
     *
     * @return null if nothing to do, or an error
     */
    @Override
    public ObveFenError localConfig() {
        return new ObveFenError("did_nothing", "");
    }

    /**
     * Fill in the values from a file server (likely cached)
     *
     * @param fileServer Remote configuration stored
     */
    @Override
    public void updateConfig(@Nullable Map fileServer) {

        boolean save = false;

        // If "services.geofence" is missing or not a string, the current URL is kept and nothing
        // is written.
        String url_s = Util.getPath(fileServer, "services.geofence", String.class);
        if (url_s != null) {
            _base_url = url_s;
            save = true;
        }
        if (save) {
            // Persisted so the next instance starts from this URL before any server config
            // arrives.
            SMPreferences.use(SMPreferences.Pools.GeofenceFile).setString(PREF_URL_KEY, _base_url);
        }
    }

    public String getUrl() {
        return _base_url;
    }

    private static final String PREF_URL_KEY = "com.obvefen.geofence.cache.url";
}
