package camerabase

/** Told when a camera view has opened its camera. */
fun interface CameraOpenCallback {
    fun onCameraOpened()

    companion object {
        /** The callback a camera view holds until one is set. */
        @JvmField
        val NONE = CameraOpenCallback {}
    }
}
