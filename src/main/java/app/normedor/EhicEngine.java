/*
 * A DetectionHandler subtype that adds no members of its own.
 */
package app.normedor;

import app.camera4.DetectionHandler;

public interface EhicEngine extends DetectionHandler {
}
