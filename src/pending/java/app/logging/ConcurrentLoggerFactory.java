/*
 * Hands out one DelegatingLogger per name. Each logger is created on first request and cached in a
 * concurrent map. All of them share one event queue and take the factory's postInitialization
 * value at the moment they are created.
 */
package app.logging;

import app.logging.api.Logger;
import app.logging.api.LoggerFactory;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.LinkedBlockingQueue;

public final class ConcurrentLoggerFactory implements LoggerFactory {
    /**
     * Copied into each new logger; loggers made while it is true send output to NopLogger until a
     * delegate is set.
     */
    public volatile boolean postInitialization = false;
    public final ConcurrentHashMap loggers = new ConcurrentHashMap();
    public final LinkedBlockingQueue eventQueue = new LinkedBlockingQueue();

    @Override
    public final Logger getLogger(String str) {
        DelegatingLogger delegatingLogger;
        // Holding the lock makes the lookup and the insert one step, so concurrent requests for
        // the same name get the same instance.
        synchronized (this) {
            delegatingLogger = (DelegatingLogger) this.loggers.get(str);
            if (delegatingLogger == null) {
                delegatingLogger = new DelegatingLogger(str, this.eventQueue, this.postInitialization);
                this.loggers.put(str, delegatingLogger);
            }
        }
        return delegatingLogger;
    }
}
