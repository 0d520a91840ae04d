/*
 * Turns orientation sensor readings into a target rotation for the camera view's ImageCapture and
 * ImageAnalysis. Each reading snaps to the first close listed angle, and the use cases are updated
 * only when that angle changes.
 */
package app.camera3;

import android.content.Context;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import android.view.OrientationEventListener;

import io.gallero.sdk.ui.camera.GalleroCameraXView;

public final class CameraOrientationListener extends OrientationEventListener {
    public final GalleroCameraXView view;
    public int lastRotation = -1;

    public CameraOrientationListener(GalleroCameraXView view, Context context) {
        // Rate 0 is SensorManager.SENSOR_DELAY_FASTEST; calling disable() here means no readings
        // arrive until enable() is called.
        super(context, 0);
        this.view = view;
        super.disable();
    }

    @Override
    public final void onOrientationChanged(int i) {
        GalleroCameraXView cameraView = view;
        // Skips readings while no camera exists, when the sensor cannot report, or at -1, which is
        // OrientationEventListener.ORIENTATION_UNKNOWN.
        if (cameraView.getCamera() != null && canDetectOrientation() && i != -1) {
            int[] rotations = GalleroCameraXView.ROTATION_DEGREES;
            int index = 0;
            int rotation;
            while (true) {
                if (index >= 4) {
                    rotation = 0;
                    break;
                }
                rotation = rotations[index];
                // Only the first four entries are tried, and the difference must be strictly under
                // 45 degrees: a reading of 100 matches an entry of 90, and no match falls back to
                // 0.
                if (Math.abs(i - rotation) < 45) {
                    break;
                }
                index++;
            }
            if (rotation != lastRotation) {
                int orientation;
                // setTargetRotation takes Surface.ROTATION_* values, so 90 degrees becomes 3
                // (ROTATION_270) and 270 becomes 1 (ROTATION_90).
                if (rotation != 0) {
                    if (rotation == 90) {
                        orientation = 3;
                    } else if (rotation == 180) {
                        orientation = 2;
                    } else if (rotation == 270) {
                        orientation = 1;
                    } else {
                        orientation = 0;
                    }
                } else {
                    orientation = 0;
                }
                cameraView.getLogger().d("GalleroCameraXView", "Rotation changed: " + orientation);
                ImageCapture imageCapture = cameraView.getImageCapture();
                if (imageCapture != null) {
                    imageCapture.setTargetRotation(orientation);
                }
                ImageAnalysis imageAnalysis = cameraView.getImageAnalysis();
                if (imageAnalysis != null) {
                    imageAnalysis.setTargetRotation(orientation);
                }
                lastRotation = rotation;
            }
            return;
        }
    }
}
