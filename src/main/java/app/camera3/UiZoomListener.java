/*
 * Single-method callback that receives a zoom level as a float.
 */
package app.camera3;

public interface UiZoomListener {
    void setUiZoomLevel(float zoomLevel);
}
