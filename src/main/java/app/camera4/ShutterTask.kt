/*
 * For action 0, takes the shot if the view is still PENDING_SHOOT, and otherwise resets the view
 * to IDLE and reports failure. Any other action posts a flash-view task with action 1.
 */
package app.camera4

import app.camera4.SnapFlashTask as ComposeLocalsPlaceholder

class ShutterTask(private val view: GalleroCameraView, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                if (view.state == CameraState.PENDING_SHOOT) {
                    view.performShot()
                } else {
                    view.state = CameraState.IDLE
                    view.notifyShotCallbacks()
                }
            }
            else -> view.snapAnimationView.let {
                it.post(ComposeLocalsPlaceholder(it, 1))
            }
        }
    }
}
