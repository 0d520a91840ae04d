/*
 * Shows text in the camera view's hint label and hides the label when the text is empty.
 */
package cameraview

import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.check.CheckCameraView

fun CheckCameraView.updateHint(text: String) {
    binding.hintTextView.run {
        this.isVisible = text.isNotEmpty()
        this.text = text
    }
}
