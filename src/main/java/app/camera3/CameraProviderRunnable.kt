/*
 * A Runnable whose mode picks one of three jobs around a future: repost itself as a mode-1
 * runnable onto the preview view's queue, report a focus result, or install a camera provider and
 * bind the camera.
 */
package app.camera3

import androidx.camera.core.FocusMeteringResult as FocusResult
import androidx.camera.lifecycle.ProcessCameraProvider as CameraProvider
import com.google.common.util.concurrent.ListenableFuture as ExtensionsFuture
import io.gallero.sdk.ui.camera.GalleroCameraXView

class CameraProviderRunnable(
    val view: GalleroCameraXView,
    val cameraProviderFuture: ExtensionsFuture<*>,
    val mode: Int,
) : Runnable {

    /**
     * Shorthand for mode 1, with the two arguments given in swapped order.
     */
    constructor(
        cameraProviderFuture: ExtensionsFuture<*>,
        view: GalleroCameraXView,
    ) : this(view, cameraProviderFuture, 1)

    override fun run() {

        when (mode) {
            0 -> {
                // Mode 0 posts a mode-1 runnable onto the preview, so the result is handled there.
                view.previewView.post(CameraProviderRunnable(cameraProviderFuture, view))
            }

            1 -> {
                try {
                    // get() blocks until the future completes, and any failure, including a result
                    // of the wrong type, is logged and shown as a failed focus.
                    view.updateFocusIndicator((cameraProviderFuture.get() as FocusResult).isFocusSuccessful)
                } catch (exception: java.lang.Exception) {
                    this.view.logger.logException(exception)
                    view.updateFocusIndicator(false)
                }
            }

            else -> {
                val provider = cameraProviderFuture.get() as CameraProvider
                view.cameraProvider = provider
                view.bindCamera()
            }
        }
    }
}
