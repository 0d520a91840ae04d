package app.camera3

/** Which camera view a camera container holds: the CameraX one or the Camera1 one. */
enum class CameraView {
    CAMERA_X,
    CAMERA1,
}
