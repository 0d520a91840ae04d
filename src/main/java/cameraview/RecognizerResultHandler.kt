/*
 * Routes each frame result. A success may refresh the scan hint and then either keeps a SUCCESS
 * recognition for auto snap or sends it at once; a failure disables scanning and sends
 * ScanFrontEvent.
 */
package cameraview

import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.savedstate.ScanFrontEvent
import app.util2.ScanResult
import io.gallero.check.model.CheckRecognizerStatus
import recognition.RecognitionResult

internal suspend fun CheckScanViewModel.handleRecognizerResult(result: ScanResult) {
    when (result) {
        is SuccessResult -> {
            val hint = this.hint
            // Show the scan hint again once more than 3 s have passed since lastFrameTime
            if (enabled.value && System.currentTimeMillis() - lastFrameTime > 3000) {
                hint.value = uiState.scanHint ?: ""
            }
            (result.value as RecognitionResult).let {
                if (it.status == CheckRecognizerStatus.SUCCESS) {
                    // With auto snap on, nothing is sent here, and a later taken picture sends
                    // this result with its own image. Without auto snap, scanning stops after the
                    // first success.
                    if (autoSnapEnabled.value) {
                        lastResult = it
                    } else {
                        hint.value = uiState.resultHint ?: ""
                        enabled.value = false
                        val reference = resultRepository.toReference(it)
                        eventChannel.send(CheckRecognized(reference))
                    }
                }
            }
        }
        is FailureResult -> {
            enabled.value = false
            eventChannel.send(ScanFrontEvent)
        }
    }
}
