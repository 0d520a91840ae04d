/*
 * Tracks device orientation while a camera is open and rounds each reading to one of the view's
 * four ORIENTATIONS entries. The picture rotation is computed and written into the camera
 * parameters only when the rounded value changes, so steady readings cause no parameter writes.
 * The enabled flag mirrors the last enable or disable call.
 */
package camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

public final class CameraOrientationListener extends OrientationEventListener {
    public final BaseCameraView owner;
    public int lastOrientation;
    public boolean enabled;

    public CameraOrientationListener(BaseCameraView owner, Context context) {
        super(context, 200000);
        this.lastOrientation = -1;
        this.enabled = false;
        this.owner = owner;
        // Listening starts switched off, and no readings arrive until enable is called.
        disable();
    }

    @Override
    public final void disable() {
        this.enabled = false;
        super.disable();
    }

    @Override
    public final void enable() {
        this.enabled = true;
        super.enable();
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        BaseCameraView owner = this.owner;
        // -1 is ORIENTATION_UNKNOWN, reported when the device lies near flat, and such readings
        // are ignored. A reading that matches none of the four entries keeps snapped at 0.
        if (owner.camera != null && canDetectOrientation() && orientation != -1) {
            int snapped = 0;
            int[] orientations = BaseCameraView.ORIENTATIONS;
            // snap to the first of the four orientations within 45 degrees
            for (int index = 0; index < 4; index++) {
                int candidate = orientations[index];
                if (Math.abs(orientation - candidate) < 45) {
                    snapped = candidate;
                    break;
                }
            }
            if (snapped != this.lastOrientation) {
                owner.pictureRotation = owner.rotationFor(snapped);
                Camera.Parameters cameraParameters = owner.getCameraParameters();
                cameraParameters.setRotation(owner.pictureRotation);
                owner.setCameraParametersSync(cameraParameters);
                // lastOrientation is updated only after the parameters are applied, so if
                // setCameraParametersSync throws, the next reading tries again.
                this.lastOrientation = snapped;
            }
        }
    }
}
