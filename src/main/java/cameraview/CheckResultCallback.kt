/*
 * Routes a scan result by type. Type 0 hands it to the check view's view model. Any other type
 * treats view as a recognizer handler and triggers it on a successful check recognition. A view of
 * the wrong class throws ClassCastException.
 */
package cameraview

import app.camera4.DetectionHandler
import app.camera4.SuccessResult
import app.detection.RecognizerHandlerImpl
import app.util2.ScanResult
import check.RecognitionEvent
import io.gallero.check.model.CheckRecognizerStatus
import recognition.RecognitionResult as CheckRecognizerResult
import io.gallero.sdk.ui.view.check.CheckCameraView

class CheckResultCallback(private val view: Any, val type: Int) : DetectionHandler {

    override fun onResult(result: ScanResult): Boolean {
        when (type) {
            0 -> (view as CheckCameraView).viewModel.onResultDetected(result)
            else -> {
                val controller = view as RecognizerHandlerImpl
                if (result is SuccessResult) {
                    val checkResult = result.value as CheckRecognizerResult
                    // Results that arrive while the controller is inactive are dropped.
                    if (controller.active) {
                        val status = checkResult.status
                        if (status == CheckRecognizerStatus.SUCCESS) {
                            // The event flag is always true here, because the status was just
                            // checked.
                            controller.onTrigger(RecognitionEvent(status == CheckRecognizerStatus.SUCCESS))
                        }
                    }
                }
            }
        }
        return false
    }
}
