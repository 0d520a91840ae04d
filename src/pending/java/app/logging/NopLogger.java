/*
 * Logger that ignores every message. The one shared INSTANCE is returned by NopLoggerFactory and
 * by DelegatingLogger for loggers created after initialization. getName returns "NOP".
 */
package app.logging;

import app.logging.api.Logger;

import java.io.Serializable;

public final class NopLogger implements Logger, Serializable {
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final void debug(Object obj) {
    }

    @Override
    public final void info(String str) {
    }

    @Override
    public final void warn(String str) {
    }

    @Override
    public final void error(String str) {
    }

    @Override
    public final String getName() {
        return "NOP";
    }

    @Override
    public final String toString() {
        // Produces the class's full name followed by "(NOP)".
        return getClass().getName().concat("(NOP)");
    }
}
