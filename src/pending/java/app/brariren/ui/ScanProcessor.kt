package app.brariren.ui

import app.camera4.CaptureInfo
import app.detection.DetectionResult2

internal class ScanProcessor(
    private val viewModel: ScannerViewModel,
    private val imageBytes: ByteArray,
    private val callback: CaptureInfo
) {
    suspend fun process() {
        // The scan state's hint shows while decoding runs; a null hint becomes empty.
        viewModel.hintText.value = viewModel.scanState.hint.orEmpty()
        val result = viewModel.scanner.decodeFrame(
            imageBytes = imageBytes,
            imageOrientation = callback.imageOrientation,
            checkForMedicalCertificate = true,
            detectDocument = viewModel.shouldDetectDocument,
            detectFrame = viewModel.shouldDetectFrame,
            true
        )
        // A null or unrecognized result is replaced by a default DetectionResult2.
        val checkedResult = result?.takeIf { it.recognized } ?: DetectionResult2()
        if (checkedResult.recognized) {
            // The result is passed on as a reference from the repository.
            viewModel.lock.send(MedicalCertificateScanned(viewModel.resultRepository.toReference(checkedResult)))
        } else {
            // Without a recognized result, the hint is cleared and flags mark scanning finished
            // and idle.
            viewModel.hintText.value = ""
            viewModel.hasError.value = false
            viewModel.isScanning.value = false
            viewModel.isFinished.value = true
            viewModel.isBusy.value = false
        }
    }
}
