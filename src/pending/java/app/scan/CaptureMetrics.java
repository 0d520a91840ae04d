/*
 * Immutable record of one capture: a timestamp, a CameraRunnable region, BaseCameraView metadata,
 * horizontal and vertical scale factors and a rotation, all set once in the constructor.
 */
package app.scan;

import Fh.CameraRunnable;

import camera.preview.BaseCameraView;

public final class CaptureMetrics {
    public final long timestamp;
    public final CameraRunnable region;
    public final BaseCameraView metadata;
    public final double scaleX;
    public final double scaleY;
    public final int rotation;

    public CaptureMetrics(long timestamp, CameraRunnable region, BaseCameraView metadata, double scaleX, double scaleY, int rotation) {
        this.timestamp = timestamp;
        this.region = region;
        this.metadata = metadata;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
    }
}
