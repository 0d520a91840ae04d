package camerabase

/** Set on a camera view to follow its captures. */
interface CaptureCallback {
    /** Told at each capture; those set only to mark a type need not follow it. */
    fun onCaptured() {}
}
