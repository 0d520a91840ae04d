/*
 * Declares a final preview view that adds nothing to CameraPreviewView.
 */
package camera.preview;

public final class DefaultCameraView extends CameraPreviewView {
}
