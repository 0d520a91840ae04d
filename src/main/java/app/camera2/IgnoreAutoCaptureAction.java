/*
 * Immutable Action that carries one boolean flag, ignored, and is compared by value, so equal
 * flags give equal actions and equal hashes.
 */
package app.camera2;

import app.mvi.Action;

public final class IgnoreAutoCaptureAction implements Action {
    public final boolean ignored;

    public IgnoreAutoCaptureAction(boolean ignored) {
        this.ignored = ignored;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IgnoreAutoCaptureAction)) {
            return false;
        }
        IgnoreAutoCaptureAction other = (IgnoreAutoCaptureAction) o;
        // Only the flag decides equality, so two instances with the same value can be used
        // interchangeably as map keys.
        return ignored == other.ignored;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(ignored);
    }

    @Override
    public final String toString() {
        return new StringBuilder("IgnoreAutoCaptureAction(ignored=").append(ignored).append(')').toString();
    }
}
