/*
 * Performs camera teardown steps on a view, picked by kind: kind 0 releases the camera and stops
 * orientation tracking, kind 1 requests a new layout, and any other kind stops the preview.
 */
package camera.preview;

import android.hardware.Camera;
import android.util.Log;

public final class CameraReleaseTask implements Runnable {
    public final int kind;
    public final BaseCameraView owner;

    public CameraReleaseTask(BaseCameraView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseCameraView owner = this.owner;
                Camera camera = owner.camera;
                if (camera != null) {
                    try {
                        // A running preview is stopped through the view. Otherwise only the
                        // preview callback is cleared before release.
                        if (owner.previewing) {
                            owner.stopPreview();
                        } else {
                            camera.setPreviewCallback(null);
                        }
                        owner.camera.release();
                    } catch (RuntimeException e) {
                        Log.e(CameraReleaseTask.class.getSimpleName(), "Could not release camera.", e);
                    }
                    // The field is cleared even when release threw, so later tasks see no camera.
                    owner.camera = null;
                }
                // Orientation tracking is disabled whether or not a camera was open.
                owner.orientationListener.disable();
                return;
            case 1:
                this.owner.requestLayout();
                return;
            default:
                this.owner.stopPreview();
                return;
        }
    }
}
