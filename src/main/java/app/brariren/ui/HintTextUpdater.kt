/*
 * Sets the camera view's hint text, hiding the hint label when the text is empty and showing it
 * otherwise.
 */
package app.brariren.ui

import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView

internal class HintTextUpdater(
    private val view: MedicalCertificateCameraView,
) : (String) -> Unit {
    override fun invoke(text: String) {
        view.binding.hint.isVisible = text.isNotEmpty()
        view.binding.hint.text = text
    }
}
