package camera

/** Which camera the SDK's camera views open. */
enum class CameraModule {
    FRONT,
    BACK,
}
