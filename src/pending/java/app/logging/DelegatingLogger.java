/*
 * Forwards each logging call to whatever getDelegate returns. Once delegate is set, calls go
 * straight to it. Before that, a logger created after initialization sends calls to NopLogger. A
 * logger created earlier builds one EventRecordingLogger, which points back to it and records into
 * the shared queue. isDelegateEventAware checks once whether the delegate exposes a public
 * log(LoggingEvent) method and caches the answer. Equality and hashCode depend only on the name.
 */
package app.logging;

import app.logging.api.Logger;
import app.logging.event.EventRecordingLogger;
import app.logging.event.LoggingEvent;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements Logger {
    public final String name;
    public final Queue eventQueue;
    /**
     * Fixed when the logger is built; it decides whether calls are dropped or recorded while no
     * delegate is set.
     */
    public final boolean createdPostInitialization;
    /**
     * Volatile, so a delegate set on another thread is seen by getDelegate without locking.
     */
    public volatile Logger delegate;
    /**
     * Created on first need and then reused, so every call made before a delegate is set goes
     * through the same recorder.
     */
    public EventRecordingLogger eventRecordingLogger;
    public Method logMethod;
    /**
     * Cached result of isDelegateEventAware; null means the check has not run yet.
     */
    public Boolean delegateEventAware;

    public DelegatingLogger(String name, LinkedBlockingQueue eventQueue, boolean createdPostInitialization) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.createdPostInitialization = createdPostInitialization;
    }

    @Override
    public final void debug(Object obj) {
        getDelegate().debug(obj);
    }

    @Override
    public final void info(String str) {
        getDelegate().info(str);
    }

    @Override
    public final void warn(String str) {
        getDelegate().warn(str);
    }

    @Override
    public final void error(String str) {
        getDelegate().error(str);
    }

    // Until a real delegate is set, events are recorded into the queue (or dropped after initialization).
    public final Logger getDelegate() {
        Logger logger = this.delegate;
        if (logger != null) {
            return logger;
        }
        // Dropping output here keeps loggers created late from filling the queue that records
        // early events.
        if (this.createdPostInitialization) {
            return NopLogger.INSTANCE;
        }
        if (this.eventRecordingLogger == null) {
            EventRecordingLogger recordingLogger = new EventRecordingLogger();
            recordingLogger.logger = this;
            recordingLogger.name = this.name;
            recordingLogger.eventQueue = this.eventQueue;
            this.eventRecordingLogger = recordingLogger;
        }
        return this.eventRecordingLogger;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DelegatingLogger.class != obj.getClass()) {
            return false;
        }
        // Two loggers with the same name are equal even if their delegates differ, which matches
        // hashCode below.
        if (this.name.equals(((DelegatingLogger) obj).name)) {
            return true;
        }
        return false;
    }

    // Checks once whether the delegate has a log(LoggingEvent) method.
    public final boolean isDelegateEventAware() {
        Boolean aware = this.delegateEventAware;
        if (aware != null) {
            // Once the result is cached, the check does not run again for a later delegate.
            return aware;
        }
        try {
            // Needs a non-null delegate. getMethod finds only public methods, inherited ones
            // included, and stores the Method found for later use.
            this.logMethod = this.delegate.getClass().getMethod("log", LoggingEvent.class);
            this.delegateEventAware = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            this.delegateEventAware = Boolean.FALSE;
        }
        return this.delegateEventAware;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
}
