package app.camera3

import app.camera.pipeline.FocusResult
import app.concurrent.ExtensionsFuture
import app.provider.CameraProvider
import io.gallero.sdk.ui.camera.GalleroCameraXView

class CameraProviderRunnable(
    val view: GalleroCameraXView,
    val cameraProviderFuture: ExtensionsFuture,
    val mode: Int,
) : Runnable {

    /**
     * This constructor always uses mode 1, the focus-result path.
     */
    constructor(
        cameraProviderFuture: ExtensionsFuture,
        view: GalleroCameraXView,
    ) : this(view, cameraProviderFuture, 1)

    override fun run() {

        when (mode) {
            0 -> {
                // Mode 0 posts a mode-1 runnable onto D0, so the result is handled there.
                view.D0.post(CameraProviderRunnable(cameraProviderFuture, view))
            }

            1 -> {
                try {
                    // get() blocks until done. Any failure, including a wrong result type, is
                    // logged and reported as false.
                    view.v((cameraProviderFuture.get() as FocusResult).focused)
                } catch (exception: java.lang.Exception) {
                    this.view.B0.logException(exception)
                    view.v(false)
                }
            }

            else -> {
                // Unlike mode 1, failures from get() or the cast are not caught here.
                val provider = cameraProviderFuture.get() as CameraProvider
                view.E0 = provider
                view.B()
            }
        }
    }
}
