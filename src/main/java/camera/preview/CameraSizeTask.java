/*
 * Chooses the camera preview size for a view, or, for any kind but 0, just starts the preview at
 * the stored width and height. Kind 0 asks the camera host, cast to CameraHostImpl, for a size and
 * stores it on the view. It restarts the preview only when an earlier size differs, then posts a
 * CameraTask of kind 9 to invalidate the view.
 */
package camera.preview;

import android.hardware.Camera;
import android.util.Log;

import app.camera4.CameraHostImpl;

public final class CameraSizeTask implements Runnable {
    public final int kind;
    public final BaseCameraView owner;
    public final int width;
    public final int height;

    public CameraSizeTask(BaseCameraView owner, int width, int height, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseCameraView owner = this.owner;
                if (owner.camera != null && owner.getCameraParameters() != null) {
                    Camera.Size size;
                    try {
                        // This throws NullPointerException when there is no host, and the catch
                        // below treats that like any failure by leaving size null.
                        owner.getCameraHost().getClass();
                        AutoFocusHandler cameraHost = owner.getCameraHost();
                        owner.getDisplayOrientation();
                        Camera.Parameters cameraParameters = owner.getCameraParameters();
                        size = ((CameraHostImpl) cameraHost).choosePreviewSize(cameraParameters);
                    } catch (Exception e) {
                        Log.v(CameraSizeTask.class.getSimpleName(), "onMeasure(). Could not work with camera parameters.");
                        size = null;
                    }
                    if (size != null) {
                        Camera.Size size2 = owner.previewSize;
                        // The first size chosen is only stored, and no preview is started here.
                        if (size2 == null) {
                            owner.previewSize = size;
                        } else if (size2.width != size.width || size2.height != size.height) {
                            if (owner.previewing) {
                                owner.stopPreview();
                            }
                            owner.previewSize = size;
                            owner.startPreview(this.width, this.height);
                        }
                    }
                    // This is posted whenever a camera and parameters exist, even when no size
                    // could be chosen.
                    owner.post(new CameraTask(this, 9));
                }
                return;
            default:
                this.owner.startPreview(this.width, this.height);
                return;
        }
    }
}
