/*
 * Names a DetectionHandler subtype that adds no members of its own.
 */
package app.licenseplate;

import app.camera4.DetectionHandler;

public interface PlateDetectorListener extends DetectionHandler {
}
