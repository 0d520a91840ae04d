/*
 * Wraps a CameraOpenCallback so that, when the camera opens, the callback is posted through the
 * container view instead of being run inline, with timing chosen by the view's camera type.
 */
package app.camera3;

import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

import camerabase.CameraOpenCallback;

public final class CameraOpenCallbackWrapper implements CameraOpenCallback {
    public final GalleroCameraContainerView view;
    public final CameraOpenCallback callback;

    public CameraOpenCallbackWrapper(GalleroCameraContainerView view, CameraOpenCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onCameraOpened() {
        GalleroCameraContainerView view = this.view;
        CameraView cameraType = view.getCameraType();
        if (cameraType == null) {
            throw new IllegalStateException("Unknown camera type: " + view.getCameraType());
        }
        // Ordinal 0 posts after 300 ms with argument 1, and ordinal 1 posts at once with argument
        // 0; a null type or any further ordinal throws IllegalStateException.
        switch (cameraType.ordinal()) {
            case 0:
                view.postDelayed(new OpenCallbackRunnable(callback, 1), 300L);
                break;
            case 1:
                view.post(new OpenCallbackRunnable(callback, 0));
                break;
            default:
                throw new IllegalStateException("Unknown camera type: " + view.getCameraType());
        }
    }
}
