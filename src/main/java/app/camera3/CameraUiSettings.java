/*
 * Value type whose instances all equal one another, with a fixed hash and a fixed text form.
 */
package app.camera3;

public final class CameraUiSettings {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraUiSettings)) {
            return false;
        }
        ((CameraUiSettings) o).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 is Boolean.hashCode(true), matching the useCameraX=true text.
        return 1231;
    }

    @Override
    public final String toString() {
        return "CameraUiSettings(useCameraX=true)";
    }
}
