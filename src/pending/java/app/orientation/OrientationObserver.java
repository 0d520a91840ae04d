/*
 * Empty subinterface of DocumentImageSizeLimit that declares no members of its own.
 */
package app.orientation;

import polygon.DocumentImageSizeLimit;

public interface OrientationObserver extends DocumentImageSizeLimit {
}
