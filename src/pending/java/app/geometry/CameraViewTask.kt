/*
 * A Runnable that performs one camera-view task, chosen by id, when run, so a single class serves
 * many posted actions. Ids 0 to 7 each have their own branch, and any other id takes the last
 * branch.
 */
package app.geometry

import android.view.ScaleGestureDetector
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.camera.GalleroCameraXView

class CameraViewTask(
    private val view: GalleroCameraXView,
    private val id: Int,
) : Runnable {
    override fun run() {
        when (this.id) {
            0 -> {
                view.d()
            }
            1 -> {
                view.d()
                view.n()
            }
            2 -> {
                if (view.H0.color != -1) {
                    view.H0.alpha = 0
                    view.invalidate()
                }
            }
            3 -> {
                view.x()
            }
            4 -> {
                view.C0.setImageBitmap(view.D0.bitmap)
                view.C0.visibility = View.VISIBLE
            }
            5 -> {
                // Without a display on D0, the whole camera setup below is skipped.
                if (view.D0.display == null) return
                view.D0.display.displayId
                view.H()
                val future = ProcessCameraProvider.getInstance(view.context)
                // The listener from if_.s_2 runs on the main executor once the provider future
                // completes.
                future.addListener(
                    if_.s_2(
                        view,
                        future,
                        2,
                    ),
                    ContextCompat.getMainExecutor(view.context),
                )
                // The scale gesture detector exists only while L0 is true: it is cleared when L0
                // is false, and created only when missing, so an existing one is never replaced.
                if (!view.L0.get()) {
                    view.M0 = null
                } else if (view.M0 == null) {
                    view.M0 = ScaleGestureDetector(
                        view.context,
                        app.camera3.F_2(
                            view,
                            0,
                        ),
                    )
                }
            }
            6 -> {
                view.setPhysicalZoom(view.O0)
            }
            7 -> {
                val imageCapture = view.S0
                // No picture is requested when S0 is null or l1 has been shut down.
                if (imageCapture != null && !view.l1.isShutdown) {
                    imageCapture.takePicture(
                        view.l1,
                        app.camera3.G_2(view),
                    )
                }
            }
            else -> {
                view.h?.a()
                view.B0.d(
                    "GalleroCameraXView",
                    "External CaptureCallback (no-param notifier-method) called.",
                )
            }
        }
    }
}
