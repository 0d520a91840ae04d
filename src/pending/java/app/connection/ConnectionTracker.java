/*
 * Wraps Context.bindService and unbindService behind one process-wide instance from getInstance.
 * Binding refuses services in packages flagged as stopped, then records each ServiceConnection in
 * a concurrent map so a later unbind can find it. OpticalZoomRange connections skip the map on
 * both sides. Unbind swallows IllegalArgumentException, IllegalStateException and
 * NoSuchElementException, so unbinding a connection that is not bound returns quietly.
 */
package app.connection;

import common.Checks;
import common.OpticalZoomRange;

import wrappers.PackageManagerWrappers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance published by
     * another thread.
     */
    public static volatile ConnectionTracker instance;

    /**
     * Each tracked connection is stored as its own value, and the two-argument remove calls rely
     * on that pairing.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * racing threads from each creating one.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker tracker = instance;
        Checks.checkNotNull(tracker);
        return tracker;
    }

    /**
     * The context's class name only labels the duplicate-binding warning; with no executor, the
     * three-argument bindService is always used.
     */
    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        return bindInternal(context, context.getClass().getName(), intent, serviceConnection, i, null);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        if ((serviceConnection instanceof OpticalZoomRange) || !this.connections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            }
        } else {
            try {
                try {
                    context.unbindService((ServiceConnection) this.connections.get(serviceConnection));
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                }
            } finally {
                // The finally removes the entry even if unbinding throws a type other than the
                // three caught, so the map keeps no connection after an unbind attempt.
                this.connections.remove(serviceConnection);
            }
        }
    }

    /**
     * Returns false without binding when the target package has the stopped flag; an intent with
     * no component, or a package that cannot be found, skips that check and goes on to bind.
     */
    public final boolean bindInternal(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName component = intent.getComponent();
        boolean bound = true;
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((PackageManagerWrappers.of(context).getApplicationInfo(0, packageName).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (!(serviceConnection instanceof OpticalZoomRange)) {
            ConcurrentHashMap concurrentHashMap = this.connections;
            // A warning is logged only when an equal but different object is already stored;
            // binding the very same object twice is silent and keeps one entry.
            ServiceConnection existing = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (!(existing == null || serviceConnection == existing)) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction()));
            }
            try {
                // The executor overload of bindService exists only from API 29, so older devices
                // and calls without an executor use the three-argument form.
                if (executor != null && Build.VERSION.SDK_INT >= 29) {
                    if (!context.bindService(intent, i, executor, serviceConnection)) {
                        bound = false;
                    }
                } else if (!context.bindService(intent, serviceConnection, i)) {
                    bound = false;
                }
                if (!bound) {
                    // remove with both key and value clears only an entry that still maps to this
                    // connection.
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                }
                return bound;
            } catch (Throwable t) {
                // A bind that throws is untracked before the exception propagates, so it leaves no
                // entry behind.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw t;
            }
        } else if (executor == null || Build.VERSION.SDK_INT < 29) {
            return context.bindService(intent, serviceConnection, i);
        } else {
            return context.bindService(intent, i, executor, serviceConnection);
        }
    }
}
