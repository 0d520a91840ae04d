/*
 * Sets the checkbox's checked state only while multi-page mode is enabled, otherwise doing
 * nothing.
 */
package app.camera.listeners

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView

suspend fun DocumentScannerCameraView.setCheckedState(checked: Boolean) {
    if (viewModel.multiPageEnabled.value) {
        binding.checkbox.setChecked(checked)
    }
}
