/*
 * Holds a LoggerFactory whose expected type depends on variant: getFactory casts it to
 * NopLoggerFactory for 0 and to ConcurrentLoggerFactory for any other value. getVersion returns a
 * fixed string for variant 0 and throws UnsupportedOperationException for any other.
 */
package app.logging;

import app.logging.api.LoggerFactory;

public final class LoggerProviderHolder {
    public final int variant;
    /**
     * Set from outside; if it does not match the type the variant expects, getFactory throws
     * ClassCastException, and a null value is returned as null.
     */
    public LoggerFactory factory;

    public LoggerProviderHolder(int variant) {
        this.variant = variant;
    }

    public final LoggerFactory getFactory() {
        switch (this.variant) {
            case 0:
                return (NopLoggerFactory) this.factory;
            default:
                return (ConcurrentLoggerFactory) this.factory;
        }
    }

    public final String getVersion() {
        switch (this.variant) {
            case 0:
                return "1.8.99";
            default:
                throw new UnsupportedOperationException();
        }
    }
}
