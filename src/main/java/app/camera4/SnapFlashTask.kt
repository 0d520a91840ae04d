package app.camera4

import io.gallero.sdk.camera.SnapFlashView

/** Kind 0 stops the snap flash's animation, kind 1 starts a flash. */
class SnapFlashTask(private val view: SnapFlashView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) view.stopSnapAnimation() else view.startSnapFlash()
    }
}
