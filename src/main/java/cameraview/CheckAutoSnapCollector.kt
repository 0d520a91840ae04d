/*
 * Sets the check view's checkPending to the inverse of active, then forwards active to any
 * controller.
 */
package cameraview

import io.gallero.sdk.ui.view.check.CheckCameraView

class CheckAutoSnapCollector(private val view: CheckCameraView) {

    suspend operator fun invoke(active: Boolean) {
        view.frameHandler.checkPending = !active
        view.checkController?.updateActive(active)
    }
}
