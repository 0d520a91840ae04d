/*
 * Holds an optional non-null reference. The no-argument constructor makes the empty instance, the
 * one-argument constructor rejects null, and get() returns the value or throws
 * NoSuchElementException when empty.
 */
package app.viewutil;

import java.util.NoSuchElementException;

public final class OptionalValue {
    public final Object value;

    public OptionalValue() {
        this.value = null;
    }

    public final Object get() {
        Object obj = this.value;
        if (obj != null) {
            return obj;
        }
        throw new NoSuchElementException("No value present");
    }

    public final boolean isPresent() {
        return this.value != null;
    }

    public OptionalValue(Object obj) {
        if (obj != null) {
            this.value = obj;
            return;
        }
        throw new NullPointerException("value for optional is empty.");
    }
}
