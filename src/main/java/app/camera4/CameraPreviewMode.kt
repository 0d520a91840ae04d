package app.camera4

/** How the camera preview fills its view: cropped to fill it, or fitted inside it. */
enum class CameraPreviewMode {
    FILL_IN,
    FIT_IN,
}
