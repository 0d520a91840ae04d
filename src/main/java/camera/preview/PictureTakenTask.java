/*
 * Holds a taken picture's bytes until run, then passes them with the preview flag to the host of
 * the callback's owner.
 */
package camera.preview;

import app.camera4.CameraHostImpl;

/** Hands a taken picture's bytes to the camera host's picture listeners. */
public final class PictureTakenTask implements Runnable {
    public final PhotoCaptureCallback callback;
    public final byte[] image;
    public final boolean isPreview;

    public PictureTakenTask(PhotoCaptureCallback callback, byte[] image, boolean isPreview) {
        this.callback = callback;
        this.image = image;
        this.isPreview = isPreview;
    }

    @Override
    public final void run() {
        // The owner's pictureRotation is read when the task runs, not when it was made; a host
        // that is not a CameraHostImpl makes the cast throw ClassCastException.
        BaseCameraView owner = callback.owner;
        ((CameraHostImpl) owner.getCameraHost()).onPictureTaken(image, owner.pictureRotation, isPreview);
    }
}
