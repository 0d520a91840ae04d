/*
 * Turns each delivered frame into an onCaptured call on the view's capture callback, if one is
 * set.
 */
package app.camera4

class ShutterReadyCallback(
    val view: GalleroCameraView
) : FrameListener {

    override fun onFrame(
        image: ByteArray,
        orientation: Int,
        finderRect: List<*>,
        isPreview: Boolean
    ) {
        view.captureCallback?.onCaptured()
    }
}
