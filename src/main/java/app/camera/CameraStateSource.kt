package app.camera

/** A view model that tells a camera screen about its camera permission. */
interface CameraStateSource
