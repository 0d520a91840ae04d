package app.camera4

/** Told when the Camera1 view's auto focus has finished. */
interface FocusListener {
    fun onFocusComplete()
}

/** The focus listener the camera view holds until one is set. */
object NoOpAutofocusCallback : FocusListener {
    override fun onFocusComplete() = Unit
}

/** Takes the picture that waited for focus, after the view's delay. */
class FocusShotListener(private val target: GalleroCameraView) : FocusListener {
    override fun onFocusComplete() {
        val b = target
        b.logger.logMethod()
        // The shutter task is delayed by the view's configured delay after focus completes.
        b.postDelayed(ShutterTask(b, 0), b.delayAfterFocusCompleteMs)
    }
}

/** At the shutter, the view's snap flash. */
class ShutterFlashCallback(private val view: GalleroCameraView) : camerabase.CaptureCallback {
    override fun onCaptured() = ShutterTask(view, 1).run()
}
