/*
 * Lazily opened SharedPreferences wrapper, kept as a single process-wide instance. getInstance
 * creates it on first use with a single-thread executor. initPrefs queues a DeferredTask on that
 * executor, given this object and the context, and prefs is volatile so the put methods see a
 * value assigned from another thread. Each put method first requests initialization with the
 * application context and, if prefs is still null right afterwards, returns without storing
 * anything.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.camera.pipeline.DeferredTask;
import app.media.codec.Logger;
import app.platform.AppInstance;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrefsCache {
    public static PrefsCache instance;
    public volatile SharedPreferences prefs;
    public final ExecutorService executor;
    public static final Logger logger = Logger.getInstance();

    public PrefsCache(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Being synchronized on the class makes concurrent first calls share one instance and one
     * executor.
     */
    synchronized public static PrefsCache getInstance() {
        if (instance == null) {
            instance = new PrefsCache(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    // Returns null while no app instance has been initialized yet.
    public static Context getAppContext(){
        try {
            // This first call only probes: an IllegalStateException means no instance exists yet.
            AppInstance.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }
        AppInstance app = AppInstance.getInstance();
        // checkValid runs before applicationContext is read.
        app.checkValid();
        return app.applicationContext;
    }


    public final synchronized void initPrefs(final Context context) {
        // Each call made while prefs is still null queues another task, and a null context queues
        // nothing.
        if (prefs == null && context != null) {
            executor.execute(new DeferredTask(this, 13, context));
        }
    }


    public final void putLong(long value, String key) {
        if (prefs == null) {
            initPrefs(getAppContext());

            // The task runs on the executor, so a write that arrives before the task has finished
            // returns here and the value is lost.
            if (prefs == null) return;
        }

        prefs.edit().putLong(key, value).apply();
    }

    public final void putDouble(String key, double value) {
        if (prefs == null) {
            initPrefs(getAppContext());

            if (prefs == null) return;
        }

        // The double is stored as its raw bit pattern in a long slot, so 1.0 becomes
        // 0x3FF0000000000000L; readers must convert it back with Double.longBitsToDouble.
        long longValue = Double.doubleToRawLongBits(value);
        prefs.edit().putLong(key, longValue).apply();
    }

    public final void putString(String key, String value) {
        if (prefs == null) {
            initPrefs(getAppContext());

            if (prefs == null) return;
        }

        // A null value deletes the key instead of storing a string.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public final void putBoolean(String key, boolean value) {
        if (prefs == null) {
            initPrefs(getAppContext());

            if (prefs == null) return;
        }

        prefs.edit().putBoolean(key, value).apply();
    }
}
