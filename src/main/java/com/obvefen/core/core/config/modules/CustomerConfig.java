package com.obvefen.core.core.config.modules;

import android.support.annotation.Nullable;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The customer configuration is a special case.  Its keys, taken from the "customer." entries of the
 * app properties or the "customer" section of the server configuration, are chosen by the customer,
 * so this class provides slightly different access.
 */
public class CustomerConfig implements BaseModuleConfig {
    private final Map<String, Object> _customer = new HashMap<>();

    /**
     * Fill in any needed configs from the local configuration files
     *
     * @return null if any customer values were found, or an error
     */
    @Override
    @SuppressWarnings("unchecked")
    public ObveFenError localConfig() {
        final Properties app = SMPConfig.getInstance().getAppProperties();
        boolean found = false;
        if (app != null) {
            // The raw cast lets the property keys be read as strings. Only keys that start with
            // "customer." are taken.
            for (String key : (Set<String>) (Set) app.keySet()) {
                if (key.startsWith("customer.")) {
                    // Drops the first segment, so "customer.a.b" is stored through Util.putPath
                    // under the path "a.b" in the nested map.
                    String v = key.substring(key.indexOf(".") + 1);
                    Util.putPath(_customer, app.get(key), v);
                    found = true;
                }
            }
        }
        // One matching key is enough for success. With no app properties, or no "customer." keys,
        // "did_nothing" is returned.
        return found ? null : new ObveFenError("did_nothing", "");
    }

    /**
     * Fill in the values from a file server (likely cached)
     *
     * @param fileServer Remote configuration stored
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateConfig(@Nullable Map<String, Object> fileServer) {
        // Only a map-valued "customer" section is merged. A missing, null or non-map section
        // leaves the values from localConfig as they are.
        if (fileServer != null && fileServer.containsKey("customer") && fileServer.get("customer") instanceof Map<?, ?>)
            walkDown(_customer, (Map<String, Object>) fileServer.get("customer"));
    }

    @SuppressWarnings("unchecked")
    private boolean walkDown(Map<String, Object> us, Map<String, Object> them) {
        boolean hadChange = false; // Did we find any string values to add?
        Map<String, Object> ourNewVal;
        // Merges recursively: string leaves overwrite ours, and map entries descend into a sub-map
        // created when needed. Values of any other type, such as numbers or lists, are ignored.
        for (Map.Entry<String, Object> base : them.entrySet()) {
            if (base.getValue() instanceof String) { //found the value, make the assir
                us.put(base.getKey(), base.getValue());
                hadChange = true;
            } else if (base.getValue() instanceof Map<?, ?>) {
                ourNewVal = us.get(base.getKey()) instanceof Map<?, ?> ? (Map<String, Object>) us.get(base.getKey()) : null; //Get the sub, or make it
                if (ourNewVal == null) {
                    ourNewVal = new HashMap<>();
                    us.put(base.getKey(), ourNewVal);
                }
                hadChange = walkDown(ourNewVal, (Map<String, Object>) base.getValue()); // Walk down until we have a the value
            }
        }
        return hadChange;
    }

    /**
     * Fetch value from this section.
     *
     * @param key The key name.
     * @return Object found with this key.
     * @throws ClassCastException If the class is wrong, this exception will be thrown when cast
     */
    public Object get(String key) {
        // Reads top-level keys only, so nested sections come back as maps. Use getPath for dotted
        // keys.
        return _customer.get(key);
    }

    /**
     * Fetch, by path, from this customer configuration.
     *
     * @param key A dot seperated key.
     * @return Object found with this path.
     * @throws ClassCastException If the class is wrong, this exception will be thrown when cast
     */
    public Object getPath(String key) {
        return Util.getPath(_customer, key, Object.class);
    }
}
