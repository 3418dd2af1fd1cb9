/*
 * Holds the SDK's configuration as a process-wide singleton. It keeps properties read from an
 * asset file, plus one config object per feature module, built from those properties and later
 * refreshed from the server's configuration map. localConfig must run first: it loads the file,
 * checks the project ID against the package name and the app key's format, then initializes each
 * module holder. remoteConfig then fetches the server map through RemoteConfig and pushes it into
 * every module. isConfigLoaded needs both properties with a server endpoint and a successful
 * remote fetch.
 */
package com.obvefen.core.core.config;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.config.modules.BaseModuleConfig;
import com.obvefen.core.core.config.modules.CustomerConfig;
import com.obvefen.core.core.config.modules.GeofenceConfig;
import com.obvefen.core.core.config.modules.MessagesConfig;
import com.obvefen.core.core.config.modules.OauthConfig;
import com.obvefen.core.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class SMPConfig {
    public static final String SDKVERSION = "3.0.0";
    public static final String APIVERSION = "6";
    public static final int minimumSupportedVersion = 14;


    private static final String APP_KEY_KEY = "appKey";
    private static final String SERVER_KEY = "serverEndpoint";
    private static final String PROJECT_ID_KEY = "projectID";
    private static final String COLLECTS_LOCATION_KEY = "collectsLocation";

    /**
     * Fallback name, restored after a failed load and used when toConfigFileName gets null.
     */
    private static final String DEFAULT_CONFIG_FILE_KEY = "SMPConfig.properties";

    private static final String Geofence_Module = "geofence";
    private static final String Oauth_Module = "oauth";
    private static final String Customer_Module = "customer";
    private static final String Message_Module = "push.notification";

    static final String TAG = "ObveFen.SMPConfig";

    /**
     * Created lazily by getInstance and reset to null by forgetConfig.
     */
    private static SMPConfig _singleton = null;
    /**
     * Set by the remote callback: true after a fetch without error and false after a failed one,
     * whatever the module update later returns.
     */
    private boolean _remoteConfigLoaded = false;


    public interface RemoteConfigProcessedListenerFromSMPConfig {
        void remoteConfigWasProcessed(ObveFenError error);
    }

    /**
     * Creates and owns one module config object, instantiated by reflection from its class, which
     * therefore needs an accessible no-argument constructor.
     */
    private static class ModuleConfigHolder<T> {
        private final Class<? extends T> _configClass;
        private BaseModuleConfig _current;

        protected ModuleConfigHolder(Class<? extends T> config) {
            _configClass = config;
        }

        /**
         * Builds a fresh instance without reading any configuration; on failure the holder is left
         * empty.
         */
        public void construct() {
            try {
                _current = (BaseModuleConfig) _configClass.newInstance();

            } catch (Exception e) {
                Log.e(TAG, String.format(Locale.getDefault(), "Failed to initialize: %s, Exception: %s",
                       _configClass.getCanonicalName(), e.getMessage()));
                _current = null;
            }

        }

        ObveFenError init() {

            try {
                _current = (BaseModuleConfig) _configClass.newInstance();

                // A did_nothing error empties the holder but is not reported, so startup continues
                // without that module; any other error empties it and is returned.
                ObveFenError error = _current.localConfig();

                if (error != null) {
                    _current = null;
                    if (!error.getCode().equals("did_nothing")) {
                        return error;
                    }
                }
            } catch (Exception e) {
                // A construction or config exception is only logged and gives null, so it does not
                // stop the remaining modules.
                Log.e(TAG, String.format(Locale.getDefault(), "Failed to initialize: %s, Exception: %s",
                       _configClass.getCanonicalName(), e.getMessage()));
                _current = null;
            }
            return null;
        }


        BaseModuleConfig getCurrent() {
            return _current;
        }

        void update(Map configMap) {
            try {
                // Reuses the existing module object or creates one, so a module left empty by
                // local init, for example after did_nothing, can still be configured from the
                // remote map.
                if (null == _current) {
                    _current = (BaseModuleConfig) _configClass.newInstance();
                }
                _current.updateConfig(configMap);
            } catch (Exception e) {
                Log.e(TAG, String.format(Locale.getDefault(), "Failed to initialize: %s, Exception: %s",
                        _configClass.getCanonicalName(), e.getMessage()));
                // After a failed update the module's typed accessor returns null.
                _current = null;
            }
        }

    }

    /**
     * setConfigFileName must be called before localConfig for a different asset to be read.
     */
    private String configFileName = "SMPConfig.properties";
    private Properties _properties = new Properties();

    private SMPConfig(){
    }

    public static GeofenceConfig geofenceConfig() {
        return (GeofenceConfig)module(Geofence_Module);

    }

    public static OauthConfig oauthConfig() {
        return (OauthConfig)module(Oauth_Module);
    }

    public static CustomerConfig customerConfig() {
        return (CustomerConfig)module(Customer_Module);
    }

    public static MessagesConfig messageConfig() {
        return (MessagesConfig)module(Message_Module);
    }

     public static SMPConfig getInstance() {
        if (null == _singleton) {
            _singleton = new SMPConfig();
        }
        return _singleton;
    }

    public static void forgetConfig() {
        _singleton = null;
    }

    /**
     * Returns null on success; otherwise it returns a startup_issue error for a failed load, a
     * project ID that differs from the package name or a bad app key, or else the first module
     * error that is not did_nothing.
     */
    public ObveFenError localConfig(Application application) {
        ObveFenError error = loadProperties();
        if (error == null) {
            if (null != _properties) {
                String projectID = _properties.getProperty(PROJECT_ID_KEY);
                String appKey = _properties.getProperty(APP_KEY_KEY);

                // Example: a file with projectID a.b.c in an app whose package is a.b.d fails here
                // before the key or the modules are looked at.
                if (projectID == null || !projectID.equals(application.getPackageName())) {
                    Log.e(TAG, "!!!!!!!!!!!! The application.getPackageName() does not match " +
                            "SMPConfig properties file. See documentation for more details. !!!!!!!!!!!!");
                    error = new ObveFenError("startup_issue",
                            String.format("projectID (%s), in config file (%s) doesn't match Project (%s)",
                                    projectID,
                                    configFileName, application.getPackageName()));

                } else if (appKey != null && isValidAppKey(appKey)) {
                    error = initModuleConfig(_properties);
                } else {
                    Log.e(TAG, "!!!!!!!!!!!! The application.getAppKey() is missing or incorrect. See documentation for more details. !!!!!!!!!!!!");
                    error = new ObveFenError("startup_issue",
                            String.format("AppKey (%s), in config file (%s) is incorrect", appKey==null ? "null": appKey,
                                configFileName));
                }
            }
        }
        return error;
    }

    private ObveFenError initModuleConfig(Properties properties) {
        // HashMap order is unspecified, so which module's error wins when several fail is not
        // fixed, and holders after the failing one are not visited.
        for (Map.Entry<String, ModuleConfigHolder> entry : moduleConfigs.entrySet()) {
            ObveFenError error = entry.getValue().init();
            if (null != error) {
                return error;
            }
        }

        return null;
    }

    /**
     * Every holder receives the whole remote map; this always returns null because update only
     * logs its failures.
     */
    private ObveFenError updateModuleConfig(Map configMap) {
        for (Map.Entry<String, ModuleConfigHolder> entry : moduleConfigs.entrySet()) {
            entry.getValue().update(configMap);
        }

        return null;
    }

    /**
     * Static and filled once with four holders, so module objects outlive forgetConfig and a new
     * singleton.
     */
    private final static Map<String, ModuleConfigHolder> moduleConfigs = new HashMap<String, ModuleConfigHolder>() {
        {
            put(Geofence_Module, new ModuleConfigHolder<GeofenceConfig>(GeofenceConfig.class));
            put(Oauth_Module, new ModuleConfigHolder<OauthConfig>(OauthConfig.class));
            put(Customer_Module, new ModuleConfigHolder<CustomerConfig>(CustomerConfig.class));
            put(Message_Module, new ModuleConfigHolder<MessagesConfig>(MessagesConfig.class));
        }
    };


    /**
     * Returns null for an unknown name, and also when the holder has no current object, such as
     * before localConfig or after a failed init.
     */
    private static BaseModuleConfig module(String moduleName)  {
        ModuleConfigHolder holder = moduleConfigs.get(moduleName);
        if (null == holder) {
            return null;
        } else {
            return holder.getCurrent();
        }
    }

    /**
     * Returns null without reading cfg, so remoteConfig always goes on to the module update.
     */
    private ObveFenError updateLocalConfig(final Map cfg) {

        return null;
    }

    /**
     * The listener is called once per fetch, with null on success or with the fetch error, after
     * the flag and the module configs are updated.
     */
    public void remoteConfig(@NonNull final RemoteConfigProcessedListenerFromSMPConfig handler) {

        RemoteConfig.getRemoteConfig(new RemoteConfig.HandleReceivedRemoteConfigFromRemoteConfig() {
            @Override
            public void processConfig(Map config, ObveFenError error) {
                if (error != null) {
                    _remoteConfigLoaded = false;
                    handler.remoteConfigWasProcessed(error);
                } else {
                    _remoteConfigLoaded = true;
                    // lets update the local configuration
                    error = updateLocalConfig(config);
                    if (null == error) {
                        // lets update the module configurations
                        error = updateModuleConfig(config);
                    }
                    handler.remoteConfigWasProcessed(error);
                }
            }
        });
    }

    /**
     * Reads configFileName from the app's assets through the SMPCore context. A successful load
     * replaces _properties. An IOException clears _properties, resets configFileName to the
     * default and reports the name that failed.
     */
    private ObveFenError loadProperties() {
        try {
            Properties properties = new Properties();
            Context context = SMPCore.getInstance().getApplicationContext();
            InputStream stream = context.getAssets().open(configFileName);
            try {
                properties.load(stream);
            } finally {
                stream.close();
            }
            _properties = properties;
            return null;
        } catch(IOException e) {
            Log.e(TAG, "!!!!!!!!!!!! Can't find/read properties file! Please make sure properties file is added in your assets folder. See documentation for more details. !!!!!!!!!!!!");
            String failedFileName = configFileName;
            configFileName = DEFAULT_CONFIG_FILE_KEY;
            _properties = null;
            return new ObveFenError("startup_issue",
                    String.format("Issue with loading Config file (%s)", failedFileName));
        }
    }

    /**
     * Example: null gives SMPConfig.properties, "prod" gives prod.properties and "a.properties" is
     * returned unchanged.
     */
    public static String toConfigFileName(String property) {
        if (null == property) {
            property = DEFAULT_CONFIG_FILE_KEY;
        }
        if (!property.endsWith(".properties")) {
            property = property + ".properties";
        }
        return property;
    }

    public void setConfigFileName(String fileName) {
        this.configFileName = toConfigFileName(fileName);
    }

    /**
     * Length is checked before the pattern, so a 40-character key with one uppercase or non-hex
     * character is rejected.
     */
    private boolean isValidAppKey(String appKey) {

        // A null key is accepted; otherwise it must be 40 lowercase hex characters
        if (appKey == null || (appKey.length() == 40 && appKey.matches("([0-9a-f])*"))) {
            return true;
        }
        return false;
    }

    public String getConfigFileName() {
        return configFileName;
    }


    @Nullable
    public Properties getAppProperties() {
        return _properties;
    }

    public String getServer() {
        return getMandatoryField(SERVER_KEY);
    }

    public String getAppKey() {
        return getMandatoryField(APP_KEY_KEY);
    }

    public boolean getCollectsLocation() {
        return Boolean.parseBoolean(getOptionalField(COLLECTS_LOCATION_KEY, "false"));
    }

    /**
     * Logs and returns null when no properties are loaded or the key is absent, so callers such as
     * getServer must handle null.
     */
    private String getMandatoryField(String key) {
        if (null == _properties) {
            Log.e(TAG, "!!!!!!!!!!!! Can't find properties file! Please make sure "
                    + DEFAULT_CONFIG_FILE_KEY
                    + " file is added in your assets folder. For more information, please contact your integration engineer "
                    + "or submit an email to: devsupport@vendor.example !!!!!!!!!!!!");
            return null;
        }
        String value = _properties.getProperty(key);
        if (null == value) {
            Log.e(TAG, String.format(Locale.US, "Key: %s is required! Please check your " + DEFAULT_CONFIG_FILE_KEY
                    + " file to see if %s exists. For more information, please contact your integration engineer"
                    + " or submit an email to: devsupport@vendor.example", key, key));
        }
        return value;
    }

    /**
     * Falls back to defaultValue only when properties exist but lack the key; with no properties
     * it returns null, which Boolean.parseBoolean in getCollectsLocation reads as false.
     */
    public String getOptionalField(String key, String defaultValue) {
        if (null == _properties) {
            Log.e(TAG, "!!!!!!!!!!!! Can't find properties file! Please make sure "
                    + DEFAULT_CONFIG_FILE_KEY
                    + " file is added in your assets folder. For more information, please contact your integration engineer "
                    + "or submit an email to: devsupport@vendor.example !!!!!!!!!!!!");
            return null;
        }
        String value = _properties.getProperty(key);
        if (null == value) {
            Log.d(TAG, String.format(Locale.US, "Cannot find %s in " + DEFAULT_CONFIG_FILE_KEY + " file! "
                    + "Related feature might not work correctly. For more information, please contact your integration engineer"
                    + " or submit an email to: devsupport@vendor.example", key));
            value = defaultValue;
        }

        return value;
    }


    public static String getString(@StringRes int resId) {
        Context context = SMPCore.getInstance().getApplicationContext();
        return context.getString(resId);
    }


    /**
     * Joins the two names with a dot: module "oauth" and key "k" read property oauth.k.
     */
    public String getValue(String module, String key) {
        return getValue(String.format("%s.%s", module, key));
    }

    /**
     * Needs loaded properties, since _properties is used without the null check that the field
     * getters make.
     */
    private String getValue(String key) {
        return _properties.getProperty(key);
    }


    /**
     * After forgetConfig this creates a fresh instance with empty properties and so reports false.
     */
    public static boolean isConfigLoaded() {

        return SMPConfig.getInstance().isLocalConfigLoaded() && SMPConfig.getInstance().isRemoteConfigLoaded();
    }

    public boolean isLocalConfigLoaded() {
        // An empty Properties object, as on a fresh instance, counts as not loaded.
        if (_properties == null || _properties.size() == 0) {
            return false;
        }

        String server = getServer();
        if (server == null || server.isEmpty())
            return false;

        return true;
    }

    public boolean isRemoteConfigLoaded() {
        return _remoteConfigLoaded;
    }

    /**
     * Replaces the properties directly, skipping the project ID check, the key check and the
     * module initialization done in localConfig.
     */
    public void setProperties(Properties properties) {
        this._properties = properties;
    }

}
