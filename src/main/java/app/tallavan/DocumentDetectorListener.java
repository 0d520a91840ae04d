/*
 * Marker interface that adds no members to DetectionHandler.
 */
package app.tallavan;

import app.camera4.DetectionHandler;

public interface DocumentDetectorListener extends DetectionHandler {
}
