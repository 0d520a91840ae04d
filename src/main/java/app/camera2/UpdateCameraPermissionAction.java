/*
 * Immutable Action that carries one boolean, granted, and compares by value, so new
 * UpdateCameraPermissionAction(true) equals another built with true.
 */
package app.camera2;

import app.mvi.Action;

public final class UpdateCameraPermissionAction implements Action {
    public final boolean granted;

    public UpdateCameraPermissionAction(boolean granted) {
        this.granted = granted;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateCameraPermissionAction)) {
            return false;
        }
        UpdateCameraPermissionAction other = (UpdateCameraPermissionAction) o;
        // Equality and hashCode both derive from granted alone, keeping them consistent, so
        // instances with the same flag collapse to one entry in a HashSet.
        return granted == other.granted;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(granted);
    }

    @Override
    public final String toString() {
        return new StringBuilder("UpdateCameraPermissionAction(granted=").append(granted).append(')').toString();
    }
}
