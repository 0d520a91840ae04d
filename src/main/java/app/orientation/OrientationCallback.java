package app.orientation;

import camerabase.CameraOpenCallback;

/**
 * Declares no members of its own and only narrows CameraOpenCallback.
 */
public interface OrientationCallback extends CameraOpenCallback {
}
