/*
 * Immutable value object holding four camera-view flags. It gives value equality over all four
 * flags and a readable string form. Two instances with the same flags compare equal and produce
 * the same hash, so instances can be compared or used as hash keys by content rather than by
 * identity.
 */
package app.camera.listeners;

public final class CameraViewState {


    public final boolean autoSnapping;
    public final boolean forceUserGuidance;
    public final boolean pictureProcessing;
    public final boolean multiPage;

    public CameraViewState(boolean autoSnapping, boolean forceUserGuidance, boolean pictureProcessing, boolean multiPage) {
        this.autoSnapping = autoSnapping;
        this.forceUserGuidance = forceUserGuidance;
        this.pictureProcessing = pictureProcessing;
        this.multiPage = multiPage;
    }

    /**
     * Compares the flags in declaration order and returns at the first one that differs; null or
     * any other class fails the instanceof check and returns false.
     */
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof CameraViewState)) {
            return false;
        } else {
            CameraViewState that = (CameraViewState)other;
            if(this.autoSnapping != that.autoSnapping) {
                return false;
            } else if(this.forceUserGuidance != that.forceUserGuidance) {
                return false;
            } else if(this.pictureProcessing != that.pictureProcessing) {
                return false;
            } else {
                return this.multiPage == that.multiPage;
            }
        }
    }

    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, folded with the
        // usual factor 31; with all four flags false the result is
        // ((1237*31+1237)*31+1237)*31+1237 = 38079808, and no overflow occurs for any combination.
        int autoSnapping = this.autoSnapping ? 1231 : 1237;
        int forceUserGuidance = this.forceUserGuidance ? 1231 : 1237;
        int pictureProcessing = this.pictureProcessing ? 1231 : 1237;
        int multiPage = this.multiPage ? 1231 : 1237;
        return (((autoSnapping * 31 + forceUserGuidance) * 31 + pictureProcessing) * 31 + multiPage);
    }

    public String toString() {
        return "CameraViewState(autoSnapping=" + this.autoSnapping + ", forceUserGuidance=" + this.forceUserGuidance + ", pictureProcessing=" + this.pictureProcessing + ", multiPage=" + this.multiPage + ')';

    }
}
