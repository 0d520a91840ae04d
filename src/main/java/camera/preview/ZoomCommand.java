/*
 * Applies a zoom index by reading, changing and writing back the camera's parameters, then runs
 * onFinished, if set, on the calling thread. onFinished does not run if setParameters throws.
 */
package camera.preview;

import android.hardware.Camera;

/** Moves the camera's zoom to an index, then runs onFinished. */
public final class ZoomCommand {
    private final Camera camera;
    private final int zoomIndex;
    public Runnable onFinished;

    public ZoomCommand(Camera camera, int zoomIndex) {
        this.camera = camera;
        this.zoomIndex = zoomIndex;
    }

    public void start() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom(zoomIndex);
        camera.setParameters(parameters);
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
