/*
 * Memoizes a factory's result so every get returns one object. It reads a volatile field without a
 * lock and re-checks it under the instance lock.
 */
package app.di5;

import dagger.Lazy;

public final class ScopedProvider implements Provider, Lazy {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object value = ScopedProvider.UNINITIALIZED;
    public volatile Provider factory;

    public ScopedProvider(Provider factory) {
        this.factory = factory;
    }

    /**
     * Returns an existing ScopedProvider unchanged, avoiding a second caching layer.
     */
    public static Provider wrap(Provider provider) {
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        return new ScopedProvider(provider);
    }

    @Override
    public final Object get() {
        Object value = this.value;
        Object uninitialized = UNINITIALIZED;
        if (value == uninitialized) {
            synchronized (this) {
                value = this.value;
                if (value == uninitialized) {
                    value = factory.get();
                    // A factory that calls back into this provider on the same thread may store a
                    // value first; the same object is accepted, and a different one throws.
                    Object value1 = this.value;
                    if (value1 != uninitialized && value1 != value) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + value1 + " & " + value + ". This is likely due to a circular dependency.");
                    }
                    this.value = value;
                    // Dropping the factory lets it be collected; if factory.get throws, value
                    // stays unset and the next get retries.
                    factory = null;
                }
            }
        }
        return value;
    }
}
