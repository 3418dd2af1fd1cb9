/*
 * Stores and reads typed values in per-pool SharedPreferences files, with every stored key
 * prefixed by the configured server host and app key. Callers get an instance through use(pool),
 * which opens the pool's file only when the core has an application context. Without that context
 * the instance keeps a null file, so typed getters return their defaults and setters do nothing.
 * Each accessor first runs ok(), then builds the stored name with makeKey, and writes go through
 * an anonymous Editor subclass that edit() applies. Maps are kept as Gson JSON strings, and
 * clearUserBasedPreferences empties every pool flagged per-user.
 */
package com.obvefen.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.config.SMPConfig;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper around the SDK's SharedPreferences files, grouped into pools.
 * Each key is checked against its pool on every call.
 */
public class SMPreferences
{

    private static final String TAG = "ObveFen.Preferences";

    /* File Tags (non-user specific) */
    public static final String kObveFen_Stats_Key = "com.obvefen.stats";
    /**
     * Each constant is an unprefixed key; a pool with a non-empty key list accepts only the
     * constants listed for it in Pools, and makeKey adds the host and app-key prefix when the
     * value is stored.
     */
    public static final String kPush_Notification_Switch_Key = "com.obvefen.push.notification.enabled";
    public static final String kPush_Notification_Bundle_Switch_Key = "com.obvefen.push.notification.bundle.enabled";
    public static final String kGeofence_Started_Key = "com.obvefen.geofence.started";
    public static final String kGeofence_Is_Debug_Mode_Key = "com.obvefen.geofence.debugmode";
    public static final String kGeofence_Is_Mock_Location_Provider_Allowed_Key = "com.obvefen.geofence.mocklocationprovider";
    public static final String kGeofence_cache_url = "com.obvefen.geofence.cache.url";
    public static final String kAdvertising_ID_Key = "com.obvefen.advertising.id.key";
    public static final String kIs_Limit_AD_Tracking_Enabled_Key = "com.obvefen.is.limit.adtracking.enabled";
    public static final String kOauth_Config_Key = "com.obvefen.oauth.save";
    public static final String kDeviceID = "com.obvefen.device.id";

    /**
     * Accepted only through PushNotificationFile, alongside the two push switch keys.
     */
    public static final String kProperty_Reg_ID = "registration_id";

    /* File Tags (user specific) */
    public static final String kUserInfo = "com.obvefen.user.info";
    /**
     * Accepted by LocationFile, which is per-user and so is wiped by clearUserBasedPreferences.
     */
    public static final String kCollection_Location_Key = "com.obvefen.location.collect";

    /**
     * Null when use() found no application context or could not open the file; every accessor
     * checks it before touching the file.
     */
    private final SharedPreferences _preferences;
    /**
     * Fixes which keys ok() accepts; its name appears in the invalid-key error log.
     */
    private final Pools _pools;

    /**
     * Only use() constructs instances, so every instance is bound to exactly one pool file.
     */
    private SMPreferences(SharedPreferences preferences, Pools pools)
    {
        _preferences = preferences;
        _pools = pools;
    }

    /**
     * Passes the prefixed key and the carried value to the subclass callback, then calls apply().
     * Nothing is written when the file is missing. For clear() the key is null, so makeKey returns
     * null and the callback ignores it.
     */
    private void edit(Editor editor)
    {
        if (_preferences != null)
        {
            SharedPreferences.Editor prefEditor = _preferences.edit();
            editor.edit(prefEditor, makeKey(editor.getKey()), editor.getValue());
            prefEditor.apply();
        }
    }

    /**
     * Writes only when ok() accepts the key and returns this so calls can be chained on one pool.
     */
    public SMPreferences setString(final String key, final String value)
    {
        if (ok(key))
        {
            edit(new Editor(key, value)
            {

                @Override
                void edit(SharedPreferences.Editor editor, String key, Object value)
                {
                    editor.putString(key, (String) value);
                }
            });
        }
        return this;
    }

    /**
     * The second argument is the fallback, returned when the file is missing, the key is rejected
     * by the pool, or nothing is stored under the prefixed name.
     */
    public String getString(String key, String expanded)
    {
        return _preferences != null && ok(key) ? _preferences.getString(makeKey(key), expanded) : expanded;
    }

    /**
     * newValue is boxed to Integer as the Editor value, and the callback's cast unboxes it; the
     * same pattern holds for the boolean and long setters.
     */
    public SMPreferences setInteger(final String key, final int newValue)
    {
        if (Log.isDebugLoggable(TAG))
        {
            Log.d(TAG, "setInteger: " + key + " = " + newValue);
        }

        if (ok(key))
        {
            edit(new Editor(key, newValue)
            {

                @Override
                void edit(SharedPreferences.Editor editor, String key, Object value)
                {
                    editor.putInt(key, (Integer) value);
                }
            });
        }
        return this;
    }

    /**
     * With no file open this returns defaultValue without logging; with a rejected key it logs the
     * ok() error and still returns defaultValue.
     */
    public int getInteger(String key, int defaultValue)
    {
        int out = defaultValue;
        if (_preferences != null)
        {
            out = ok(key) ? _preferences.getInt(makeKey(key), defaultValue) : defaultValue;
            if (Log.isDebugLoggable(TAG))
            {
                Log.d(TAG, "getInteger: " + key + " = " + out + "[" + defaultValue + "]");
            }
        }
        return out;
    }

    /**
     * Checks only for an application context, not whether any file is open; use() relies on it
     * before calling getSharedPreferences.
     */
    public static boolean ready()
    {
        boolean ok = SMPCore.getInstance().getApplicationContext() != null;

        if (!ok)
        {
            Log.e(TAG, "No application context found! Will not be able to use SharedPreference.");
        }

        return ok;
    }

    /**
     * Fails in two separately logged cases: no context or file, or a key outside the pool's list.
     * A pool with an empty list accepts any key. For example,
     * use(GeofenceFile).getBoolean(kAdvertising_ID_Key, false) logs the invalid-key error and
     * returns false.
     */
    private boolean ok(String key)
    {
        final Context context = SMPCore.getInstance().getApplicationContext();

        boolean success = context != null && _preferences != null;
        if (!success)
        {
            Log.e(TAG, "Tried to get value from preferences before session was started");
        }
        else if (!_pools.contains(key))
        {
            Log.e(TAG, "Tried to use a key (" + key + ") that is not valid for this preferences (" + _pools.name() + ")");
            success = false;
        }
        return success;
    }

    /**
     * An absent value reads as 0, so the first call stores 1. If the key is rejected, the read
     * yields 0 and the write is skipped. Returns nothing; callers read the new count with
     * getInteger.
     */
    public void incrementAndGetInteger(String key)
    {
        setInteger(key, getInteger(key, 0) + 1);
    }

    /**
     * Uses the key-only Editor; the callback ignores the null value and removes the prefixed name.
     */
    public SMPreferences remove(final String key)
    {
        if (Log.isDebugLoggable(TAG))
        {
            Log.d(TAG, "remove: " + key);
        }
        if (ok(key))
        {
            edit(new Editor(key)
            {

                @Override
                void edit(SharedPreferences.Editor editor, String key, Object value)
                {
                    editor.remove(key);
                }
            });
        }
        return this;
    }

    /**
     * Visits every pool, opening each file through use(). Only those built with the per-user flag
     * are cleared: Vault, ReceiptsFile, LocationFile and UserInfo.
     */
    public static void clearUserBasedPreferences()
    {
        for (Pools pool : Pools.values())
        {
            Log.d(TAG, pool + "");
            pool.clearIfUserBased();
        }
    }

    /**
     * Skips ok(), so no key check applies. It empties the whole file, including entries stored
     * under other host or app-key prefixes.
     */
    public SMPreferences clear()
    {
        if (Log.isDebugLoggable(TAG))
        {
            Log.d(TAG, "clear");
        }
        edit(new Editor()
        {

            @Override
            void edit(SharedPreferences.Editor editor, String key, Object value)
            {
                editor.clear();
            }
        });
        return this;
    }

    /**
     * Always returns an instance, even when no context exists or the file fails to open; the
     * caller then gets one whose reads return defaults and whose writes do nothing.
     */
    public static SMPreferences use(@NonNull Pools pool)
    {
        SharedPreferences preferences = null;

        if (!ready())
        {
            Log.e(TAG, "!!!!!!!!!!!! The application context has not been set. " +
                    "ObveFen.start() needs to be called 1st.  See documentation for more details. !!!!!!!!!!!!");
        }
        else
        {
            final Context context = SMPCore.getInstance().getApplicationContext();
            // MODE_PRIVATE keeps the file readable only by this app.
            preferences = context.getSharedPreferences(pool.getFile(), Context.MODE_PRIVATE);
            if (preferences == null)
            {
                Log.e(TAG, "!!!!!!!!!!!! An issue opening the preferences file: " + pool.getFile() +
                        ".  See documentation for more details. !!!!!!!!!!!!");
            }
        }

        return new SMPreferences(preferences, pool);
    }

    /**
     * Builds host::appKey::key, using the placeholders when host or app key are unset. For
     * example, server host api.sample with app key K stores registration_id as
     * api_sample::K::registration_id. Values written before configuration therefore sit under a
     * different name than after it, and getters will not find them. A null or empty key yields
     * null.
     */
    private static String makeKey(final String original)
    {
        String returned = null;

        if (original != null && original.length() != 0)
        {
            String host = makeHost();
            String apiKey = SMPConfig.getInstance().getAppKey();
            String smKey = String.format("%s::%s::%s",
                    host == null || host.length() == 0 ? "no.host.yet" : host,
                    apiKey == null || apiKey.length() == 0 ? "no.apikey.yet" : apiKey,
                    original);

            returned = smKey;
            if (Log.isDebugLoggable(TAG))
            {
                Log.d(TAG, String.format("Key: %s", smKey));
            }
        }

        return returned;
    }

    private static String makeHost()
    {
        String originalURL = SMPConfig.getInstance().getServer();
        String scrubbed = null;
        if (originalURL != null && !originalURL.isEmpty())
        {
            scrubbed = originalURL.replaceFirst("http(s?)://", "").replaceAll("[.]","_");
        }
        return scrubbed;
    }

    /**
     * Keeps the text after the last "::". For example, api_sample::K::registration_id becomes
     * registration_id. A name without "::" comes back whole. A name such as "::" splits into an
     * empty array, and this returns null.
     */
    private String deKey(final String original)
    {
        String original_string[] = original.split("::");
        String out = null;
        if (original_string.length > 0)
        {
            out = original_string[original_string.length - 1];
        }
        return out;
    }

    /**
     * Returns every entry in the file, whatever its prefix or pool list, with keys stripped by
     * deKey. Entries that differ only by prefix yield separate results with the same key, unless
     * their values are also equal, in which case the set keeps one.
     */
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<String, Object>> getAll()
    {
        Set<Map.Entry<String, Object>> all = new HashSet();

        if (_preferences != null)
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> raw_data = (Map<String, Object>) _preferences.getAll();

            for (Map.Entry<String, Object> item : raw_data.entrySet())
            {
                if (Log.isDebugLoggable(TAG))
                {
                    Log.d(TAG, item.getKey() + " => " + item.getValue());
                }

                all.add(new AbstractMap.SimpleEntry<String, Object>(
                        deKey(item.getKey()),
                        item.getValue()));
            }
        }
        return all;
    }

    /**
     * Unlike getAll, these keys keep their full prefixed form.
     */
    public Set keySet()
    {
        Set<String> keys = _preferences != null ? _preferences.getAll().keySet() : new HashSet<String>();
        if (keys != null)
        {
            if (Log.isDebugLoggable(TAG))
            {
                StringBuilder buffer = new StringBuilder();
                for (Object key : keys)
                {
                    buffer.append("[");
                    buffer.append(String.valueOf(key));
                    buffer.append("] ");
                }

                if (Log.isDebugLoggable(TAG))
                {
                    Log.d(TAG, buffer + "");
                }
            }
        }
        return keys;
    }

    /**
     * Same pattern as getInteger: default when no file is open or the key is rejected, otherwise
     * the stored boolean or the default.
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {

        boolean result = defaultValue;

        if (_preferences != null)
        {

            result = ok(key) ? _preferences.getBoolean(makeKey(key), defaultValue) : defaultValue;
            if (Log.isDebugLoggable(TAG))
            {
                Log.d(TAG, "getBoolen: " + key + " = " + result + "[" + defaultValue + "]");
            }
        }

        return result;
    }

    /**
     * The boxed Boolean passed to Editor matches the cast in the callback.
     */
    public SMPreferences setBoolean(final String key, final boolean newValue)
    {
        if (Log.isDebugLoggable(TAG))
        {
            Log.d(TAG, "setBoolean: " + key + " = " + newValue);
        }
        if (ok(key))
        {
            edit(new Editor(key, newValue)
            {

                @Override
                void edit(SharedPreferences.Editor editor, String key, Object value)
                {
                    editor.putBoolean(key, (Boolean) value);
                }
            });
        }
        return this;
    }

    /**
     * newValue is boxed to Long, which the callback's cast requires.
     */
    public SMPreferences setLong(final String key, final long newValue)
    {
        if (Log.isDebugLoggable(TAG))
        {
            Log.d(TAG, "setLong: " + key + " = " + newValue);
        }
        if (ok(key))
        {
            edit(new Editor(key, newValue)
            {
                @Override
                void edit(SharedPreferences.Editor editor, String key, Object value)
                {
                    editor.putLong(key, (Long) value);
                }
            });
        }
        return this;
    }

    /**
     * Returns defaultValue when no file is open, when the key is rejected, or when nothing is
     * stored under the prefixed name.
     */
    public long getLong(String key, long defaultValue)
    {
        long result = defaultValue;
        if (_preferences != null)
        {
            result = ok(key) ? _preferences.getLong(makeKey(key), defaultValue) : defaultValue;
            if (Log.isDebugLoggable(TAG))
            {
                Log.d(TAG, "getLong: " + key + " = " + result + "[" + defaultValue + "]");
            }
        }
        return result;
    }

    /**
     * Carries a key and value so edit() can prefix the key before the subclass makes its single
     * SharedPreferences.Editor call. The key-and-value constructor serves puts, the key-only one
     * serves remove, and the empty one serves clear.
     */
    private static abstract class Editor
    {
        private final String _key;
        private final Object _value;

        Editor(String key, Object value)
        {
            _key = key;
            _value = value;
        }

        Editor(String key)
        {
            _key = key;
            _value = null;
        }

        Editor()
        {
            _key = null;
            _value = null;
        }

        String getKey()
        {
            return _key;
        }

        Object getValue()
        {
            return _value;
        }

        abstract void edit(SharedPreferences.Editor editor, String key, Object value);
    }

    /**
     * Each constant names a file, a per-user flag and its allowed keys; an empty array leaves that
     * pool open to any key.
     */
    public static enum Pools
    {
        RequestHeaders("com.obvefen.request-headers", false, new String[]{}),
        StatsPrefs("com.obvefen.stats", false, new String[]{kObveFen_Stats_Key}),
        PushNotificationFile("com.obvefen.push.notification", false, new String[]{kProperty_Reg_ID, kPush_Notification_Switch_Key, kPush_Notification_Bundle_Switch_Key}),
        GooglePlayServices("com.obvefen.google_play_services", false, new String[]{kIs_Limit_AD_Tracking_Enabled_Key, kAdvertising_ID_Key}),
        GeofenceFile("com.obvefen.geofence", false, new String[]{kGeofence_Started_Key, kGeofence_Is_Debug_Mode_Key, kGeofence_Is_Mock_Location_Provider_Allowed_Key, kGeofence_cache_url}),
        Vault("com.obvefen.vaulted.values", true, new String[]{}),
        ReceiptsFile("com.obvefen.receipts.uris", true, new String[]{}),
        LocationFile("com.obvefen.location", true, new String[]{kCollection_Location_Key}),
        UserInfo("com.obvefen.user.info", true, new String[]{kUserInfo}),
        OnAppTester("com.obvefen.tester.app", false, new String[]{}),
        OauthConfigFile("com.obvefen.oauth", false, new String[]{}),
        DeviceInfo("com.obvefen.device.info", false, new String[]{kDeviceID});

        private final String _file;
        private final boolean _perUser;
        private final Set<String> _keys;

        /**
         * A null key array becomes an empty set, which contains() treats as accepting every key.
         */
        Pools(String a_file, boolean a_perUser, String[] values)
        {
            _file = a_file;
            _perUser = a_perUser;
            if (values != null)
            {
                _keys = new HashSet<String>(Arrays.asList(values));
            }
            else
            {
                _keys = new HashSet<String>();
            }
        }

        String getFile()
        {
            return _file;
        }

        /**
         * True when the key set is empty, otherwise only for listed keys; ok() uses this to reject
         * keys meant for another pool.
         */
        boolean contains(String key)
        {
            return _keys == null || _keys.size() == 0 || _keys != null && _keys.contains(key);
        }

        /**
         * Hands out the set itself, so a caller adding to it changes what contains() accepts.
         */
        public Set<String> getKeys()
        {
            return _keys;
        }

        /**
         * Opens this pool's file and empties it only when the per-user flag is set; other pools
         * are left as they are.
         */
        public void clearIfUserBased()
        {
            Log.d(TAG, "Name: " + name() + ", file: " + _file + ", " + _perUser);
            if (_perUser)
            {
                SMPreferences preferences = SMPreferences.use(this);
                preferences.clear();
            }
        }


    }

    /**
     * Returns stored names with their prefixes, unlike getAll, and an empty map when no file is
     * open.
     */
    public Map<String, ?> getAsMap()
    {
        if (_preferences != null)
        {
            return _preferences.getAll();
        }
        else
        {
            return new HashMap<String, Object>();
        }
    }

    /**
     * Reads the JSON string through getString with an empty fallback. Returns null when the value
     * is absent, rejected or unparsable. Gson decodes JSON numbers in such a map as Double.
     */
    public Map<String, ?> getMap(String key)
    {
        Map<String, ?> map = null;
        String js = getString(key, "");
        if (js != null && js.length() > 0)
        {
            try
            {
                map = new Gson().fromJson(js, Map.class);
            }
            catch (Throwable t)
            {
                ;//do nothing...
            }
        }
        return map;
    }

    /**
     * A null map serialises to the JSON text null, which getMap later turns back into null. The
     * log call here is not gated by isDebugLoggable.
     */
    public void setMap(String key, Map<String, ?> map)
    {
        try
        {
            String js = new Gson().toJson(map);
            Log.d(TAG, key + " : " + js);
            setString(key, js);
        }
        catch (Throwable t)
        {
            Log.d(TAG, "Empty Catch");
        }
    }
}
