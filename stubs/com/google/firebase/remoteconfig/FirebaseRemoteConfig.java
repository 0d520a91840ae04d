// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which Maven Central
// does not serve. Only the members the app calls. Fetched values come as a flat JSON object
// ({"key": "value", ...}) from the config server set with setServerUrl (a local server; with none
// set, a fetch fails). Fetched values become active on activate(); until then getValue gives the
// static (empty) value. Update listeners are told after each fetch that brought changed keys.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private static Object instanceApp;

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Set<ConfigUpdateListener> listeners = new LinkedHashSet<>();
    private volatile String serverUrl;

    /** One instance per running application, as the real one is kept per FirebaseApp. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Object app = android.app.ActivityThread.currentApplication();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseRemoteConfig();
            instanceApp = app;
        }
        return instance;
    }

    /** Where fetch() reads the config from (this stand-in's own setting). */
    public void setServerUrl(String url) {
        serverUrl = url;
    }

    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            String url = serverUrl;
            if (url == null) {
                throw new FirebaseRemoteConfigException("No config server set");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            Map<String, String> values = new HashMap<>();
            try (InputStream in = connection.getInputStream()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    values.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } finally {
                connection.disconnect();
            }
            Set<String> changed = new HashSet<>();
            Set<ConfigUpdateListener> toTell;
            synchronized (this) {
                for (Map.Entry<String, String> e : values.entrySet()) {
                    if (!e.getValue().equals(active.get(e.getKey()))) changed.add(e.getKey());
                }
                fetched.clear();
                fetched.putAll(values);
                toTell = new LinkedHashSet<>(listeners);
            }
            if (!changed.isEmpty()) {
                ConfigUpdate update = new ConfigUpdate(changed);
                for (ConfigUpdateListener listener : toTell) listener.onUpdate(update);
            }
            return null;
        });
    }

    /** Makes the fetched values active; true when that changed the active values. */
    public Task<Boolean> activate() {
        return Tasks.call(executor, () -> {
            synchronized (this) {
                boolean changed = !active.equals(fetched);
                active.clear();
                active.putAll(fetched);
                return changed;
            }
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(executor, ignored -> activate());
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = active.get(key);
        return value == null
                ? new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
                : new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : active.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue(), VALUE_SOURCE_REMOTE));
        }
        return all;
    }

    public synchronized ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> {
            synchronized (FirebaseRemoteConfig.this) {
                listeners.remove(listener);
            }
        };
    }
}
