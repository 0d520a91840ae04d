package licenseplate

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

/**
 * A suspending Boolean handler, usable wherever such a callback is expected.
 */
internal class FrameHandlerUpdater(
    private val cameraView: LicensePlateCameraView,
) : suspend (Boolean) -> Unit {

    // Frame handling stays enabled only while the flag is off.
    override suspend fun invoke(torchOn: Boolean) {
        cameraView.frameHandler.enabled = !torchOn
    }
}
