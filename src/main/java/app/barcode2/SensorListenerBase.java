/*
 * Marker interface that adds nothing to DetectionHandler.
 */
package app.barcode2;

import app.camera4.DetectionHandler;

public interface SensorListenerBase extends DetectionHandler {
}
