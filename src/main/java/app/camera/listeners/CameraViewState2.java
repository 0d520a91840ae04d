/*
 * Immutable value holding four camera-screen flags, with equals, hashCode and toString all built
 * from those same four fields, so two states with matching flags compare equal and hash alike.
 */
package app.camera.listeners;

public final class CameraViewState2 {
    public final boolean autoSnapping;
    public final boolean forceUserGuidance;
    public final boolean pictureProcessing;
    public final boolean multiPage;

    public CameraViewState2(boolean autoSnapping, boolean forceUserGuidance, boolean pictureProcessing, boolean multiPage) {
        this.autoSnapping = autoSnapping;
        this.forceUserGuidance = forceUserGuidance;
        this.pictureProcessing = pictureProcessing;
        this.multiPage = multiPage;
    }

    @Override
    public final boolean equals(Object other) {
        // Same reference returns true at once; null or any other type fails the instanceof check;
        // otherwise the four flags are compared in declaration order and the first mismatch
        // returns false.
        if (this != other) {
            if (!(other instanceof CameraViewState2)) {
                return false;
            }

            CameraViewState2 state = (CameraViewState2)other;
            if (this.autoSnapping != state.autoSnapping) {
                return false;
            }

            if (this.forceUserGuidance != state.forceUserGuidance) {
                return false;
            }

            if (this.pictureProcessing != state.pictureProcessing) {
                return false;
            }

            if (this.multiPage != state.multiPage) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, the values Boolean.hashCode gives, folded with
        // multiplier 31; with all four flags true this is ((1231*31+1231)*31+1231)*31+1231 =
        // 37895104.
        return (((this.autoSnapping ? 1231 : 1237) * 31 + (this.forceUserGuidance ? 1231 : 1237)) * 31 + (this.pictureProcessing ? 1231 : 1237)) * 31 + (this.multiPage ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "CameraViewState(autoSnapping=" + this.autoSnapping + ", forceUserGuidance=" + this.forceUserGuidance + ", pictureProcessing=" + this.pictureProcessing + ", multiPage=" + this.multiPage + ')';
    }
}
