/*
 * Disables the camera view's frame handler while busy, re-enabling it once not busy.
 */
package torlarix

import io.gallero.sdk.ui.view.vin.TorlaRixCameraView

class FrameHandlerUpdater(
    private val cameraView: TorlaRixCameraView
): suspend (Boolean) -> Unit {

    override suspend fun invoke(isBusy: Boolean) {
        cameraView.frameHandler.enabled = !isBusy
    }
}
