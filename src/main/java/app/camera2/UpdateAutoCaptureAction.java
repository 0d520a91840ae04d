/*
 * Immutable Action that carries one boolean, enabled, and has value equality, with equals,
 * hashCode and toString all built from that field.
 */
package app.camera2;

import app.mvi.Action;

public final class UpdateAutoCaptureAction implements Action {
    public final boolean enabled;

    public UpdateAutoCaptureAction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateAutoCaptureAction)) {
            return false;
        }
        UpdateAutoCaptureAction other = (UpdateAutoCaptureAction) o;
        // Only enabled is compared, so two instances built with the same boolean are equal and
        // hash alike.
        return enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(enabled);
    }

    @Override
    public final String toString() {
        return new StringBuilder("UpdateAutoCaptureAction(enabled=").append(enabled).append(')').toString();
    }
}
