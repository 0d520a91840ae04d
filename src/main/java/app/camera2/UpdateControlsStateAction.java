/*
 * Immutable Action that carries one boolean, enabled, and has value-based equals, hashCode and
 * toString built from it.
 */
package app.camera2;

import app.mvi.Action;

public final class UpdateControlsStateAction implements Action {
    public final boolean enabled;

    public UpdateControlsStateAction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateControlsStateAction)) {
            return false;
        }
        UpdateControlsStateAction other = (UpdateControlsStateAction) o;
        // Equality compares just the enabled flag, so new UpdateControlsStateAction(false) equals
        // any other instance built with false.
        return enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(enabled);
    }

    @Override
    public final String toString() {
        return new StringBuilder("UpdateControlsStateAction(enabled=").append(enabled).append(')').toString();
    }
}
