/*
 * Applies the transaction's rotation and flash choice to the open camera and starts one capture;
 * it does nothing when there is no camera or no running preview.
 */
package camera.preview;

import android.hardware.Camera;
import android.util.Log;

import app.camera4.CameraHostImpl;
import callbacks.PictureRequest;
import capture.PictureTransaction;

/**
 * Takes the picture the transaction asks for, while the preview runs: the preview's parameters
 * are kept to be restored, and the picture goes to PhotoCaptureCallback.
 */
public final class TakePictureTask implements Runnable {
    public final BaseCameraView owner;
    public final int kind;
    public final PictureTransaction transaction;

    public TakePictureTask(BaseCameraView owner, int kind, PictureTransaction transaction) {
        this.owner = owner;
        this.kind = kind;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        BaseCameraView owner = this.owner;
        Camera camera = owner.camera;
        if (camera == null || !owner.previewing) return;
        try {
            // Saved before any change is made. The owner's getCameraParameters is a separate call
            // from the camera's own getParameters below.
            owner.savedParameters = owner.getCameraParameters();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(owner.pictureRotation);
            // Flash is only ever forced off; when useFlash is true, the flash mode already set is
            // left unchanged.
            if (!transaction.getUseFlash()) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
            CameraHostImpl host = transaction.getHost();
            // A shutter callback is passed only when the transaction asks for the shutter sound.
            // The raw callback is null, so only the JPEG reaches PhotoCaptureCallback.
            Camera.ShutterCallback shutter = transaction.getPlayShutterSound() ? host.getShutterCallback() : null;
            camera.takePicture(shutter, null, new PhotoCaptureCallback(owner, new PictureRequest(transaction)));
            // takePicture stops the Camera1 preview, so the flag is cleared to match. If any step
            // above throws, the flag stays true.
            owner.previewing = false;
        } catch (RuntimeException e) {
            // Failures are only logged: no retry is made, and savedParameters may already hold the
            // pre-capture values.
            Log.e(TakePictureTask.class.getSimpleName(), "Could not take picture.", e);
        }
    }
}
