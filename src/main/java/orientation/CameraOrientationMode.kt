package orientation

/** The orientation a camera view locks to; no mode (null) leaves it unlocked. */
enum class CameraOrientationMode {
    PORTRAIT,
    LANDSCAPE,
}
