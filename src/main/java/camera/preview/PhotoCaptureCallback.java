/*
 * Handles a finished photo by restoring camera parameters saved before capture and handing the
 * bytes to a PictureTakenTask on the main handler. Unless the request was cancelled, it also posts
 * a preview resume.
 */
package camera.preview;

import android.hardware.Camera;

import app.camera4.AutoFocusCameraView;

import callbacks.PictureRequest;

public final class PhotoCaptureCallback implements Camera.PictureCallback {
    public final BaseCameraView owner;
    public final PictureRequest callback;

    public PhotoCaptureCallback(BaseCameraView owner, PictureRequest callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onPictureTaken(byte[] bs, Camera camera) {
        BaseCameraView owner = this.owner;
        Camera.Parameters parameters = owner.savedParameters;
        if (parameters != null) {
            owner.setCameraParameters(parameters);
        }
        if (bs != null) {
            BaseCameraView.MAIN_HANDLER.post(new PictureTakenTask(this, bs, false));
        }
        PictureRequest cb = this.callback;
        // listener.getClass() throws NullPointerException when there is no listener, and the owner
        // must be an AutoFocusCameraView or the cast fails.
        if (!cb.cancelled) {
            cb.listener.getClass();
            AutoFocusCameraView autoFocusView = (AutoFocusCameraView) owner;
            autoFocusView.getLogger().logMethod();
            // The resume, AutoFocusTask kind 1, is posted only when the view is ready and still
            // has parameters.
            if (autoFocusView.getReady() && autoFocusView.getCameraParameters() != null) {
                BaseCameraView.MAIN_HANDLER.post(new AutoFocusTask(autoFocusView, 1));
            }
        }
    }
}
