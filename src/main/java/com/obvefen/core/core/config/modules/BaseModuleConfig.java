package com.obvefen.core.core.config.modules;

import com.obvefen.core.api.ObveFenError;

import java.util.Map;

/**
 * Base interface to all the module configs
 */
public interface BaseModuleConfig {
    /**
     * Fill in any needed configs from the local configuration files
     *
     * @return null if nothing to do, or an error
     */
    ObveFenError localConfig();

    /**
     * Update any configs with the new values
     *
     * @param configServer Remote configuration stored
     */
    void updateConfig(Map<String, Object> configServer);
}
