/*
 * Turns frame handling on the camera view on or off with the given flag.
 */
package app.brariren.ui

import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView

internal class FrameHandlerUpdater(
    private val view: MedicalCertificateCameraView
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        view.frameHandler.enabled = enabled
    }
}
