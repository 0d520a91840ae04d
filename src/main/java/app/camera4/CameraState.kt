package app.camera4

/** Where the Camera1 view is with a picture: idle, waiting for focus to shoot, or shooting. */
enum class CameraState {
    IDLE,
    PENDING_SHOOT,
    SHOOTING,
}
