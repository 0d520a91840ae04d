/*
 * Runs one of three camera actions on a view, picked by kind: kind 0 starts autofocus, kind 1
 * resumes the preview, and any other kind opens a camera when none is open. When opening, the
 * camera host supplies the camera id and receives error codes. In that case the host is cast to
 * CameraHostImpl, so it must be that type.
 */
package camera.preview;

import android.hardware.Camera;
import android.util.Log;

import app.camera4.CameraHostImpl;

public final class AutoFocusTask implements Runnable {
    public final int kind;
    public final BaseCameraView owner;

    public AutoFocusTask(BaseCameraView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseCameraView owner = this.owner;
                if (owner.previewing) {
                    Camera camera = owner.camera;
                    if (camera != null) {
                        try {
                            // The view itself is passed as the autofocus callback. autoFocusing is
                            // set only after autoFocus returns, so a thrown RuntimeException
                            // leaves the flag untouched.
                            camera.autoFocus(owner);
                            owner.autoFocusing = true;
                        } catch (RuntimeException e) {
                            Log.e(AutoFocusTask.class.getSimpleName(), "Could not auto focus?", e);
                        }
                    }
                }
                return;
            case 1:
                this.owner.resumePreview();
                return;
            default:
                BaseCameraView owner2 = this.owner;
                if (owner2.camera == null) {
                    try {
                        // If finding the id throws, error 2 is reported, but the code goes on with
                        // whatever cameraId the view already held.
                        owner2.cameraId = ((CameraHostImpl) owner2.getCameraHost()).findCameraId();
                    } catch (RuntimeException e2) {
                        ((CameraHostImpl) owner2.getCameraHost()).onCameraError(2);
                    }
                    int id = owner2.cameraId;
                    // A negative id reports error 1 and nothing is opened. A failure while opening
                    // or notifying reports error 2.
                    if (id >= 0) {
                        try {
                            owner2.camera = Camera.open(id);
                            owner2.getCameraParameters();
                            owner2.onCameraOpened(owner2.camera);
                        } catch (Exception e3) {
                            ((CameraHostImpl) owner2.getCameraHost()).onCameraError(2);
                        }
                    } else {
                        ((CameraHostImpl) owner2.getCameraHost()).onCameraError(1);
                    }
                }
                return;
        }
    }
}
