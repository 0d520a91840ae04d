/*
 * Returns the shared NopLogger for any name, so every logger it hands out discards output.
 */
package app.logging;

import app.logging.api.Logger;
import app.logging.api.LoggerFactory;

public final class NopLoggerFactory implements LoggerFactory {
    @Override
    public final Logger getLogger(String str) {
        return NopLogger.INSTANCE;
    }
}
