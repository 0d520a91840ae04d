package app.bramedex

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

/**
 * Applies each collected flag, negated, to the card scanner frame handler.
 */
class ScannerEnabledCollector(val cameraView: HealthInsuranceCardCameraView) {

    suspend fun emit(isEnabled: Boolean) {
        cameraView.healthInsuranceCardScannerFrameHandler.also {
            // Emitting false pauses frame handling and emitting true resumes it.
            it.isPaused = !isEnabled
        }
    }
}
