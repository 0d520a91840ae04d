/*
 * Decodes one captured image with the view model's recognizer and feeds the outcome back into the
 * view model. A recognized result becomes a repository reference sent to the lock buffer as a
 * MedicalCertificateScanned event; otherwise the flows are reset to a finished, idle state.
 */
package app.brariren.ui

import app.camera4.CaptureInfo
import detection.DetectionResult2

internal class ScanProcessor(
    private val viewModel: ScannerViewModel,
    private val imageBytes: ByteArray,
    private val callback: CaptureInfo
) {
    suspend fun process() {
        // The processing hint shows while decoding runs; a null hint becomes empty.
        viewModel.hintText.value = viewModel.scanState.processing.orEmpty()
        val result = viewModel.scanner.decodeFrame(
            imageBytes,
            callback.imageOrientation,
            true,
            viewModel.shouldDetectDocument,
            viewModel.shouldDetectFrame,
            true
        )
        // A null or unrecognized result counts as nothing found.
        val checkedResult: DetectionResult2? = result?.takeIf { it.recognitionSuccessful }
        if (checkedResult != null) {
            viewModel.lock.send(MedicalCertificateScanned(viewModel.resultRepository.toReference(checkedResult)))
        } else {
            viewModel.hintText.value = ""
            viewModel.hasError.value = false
            viewModel.isScanning.value = false
            viewModel.isFinished.value = true
            // Setting isBusy to false also resets the view model's startTime through the collector
            // in its init block.
            viewModel.isBusy.value = false
        }
    }
}
