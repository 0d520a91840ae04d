/*
 * Builds on CameraShakeController and reads a success flag before deferring to its trigger check.
 * The event type depends on kind: Param.status for kind 0 and RecognitionEvent.valid otherwise.
 * The param must match that type or the cast fails.
 */
package app.detection

import app.camera3.CameraController
import app.sensor.CameraShakeController
import check.RecognitionEvent

// Passes successful results on to the base trigger; any other result stops it.
class RecognizerHandlerImpl(cameraController: CameraController, val kind: Int) :
    CameraShakeController(cameraController) {
    override fun canTrigger(param: Any): Boolean = when (kind) {
        0 -> {
            val event = param as Param
            if (event.status) {
                super.canTrigger(event)
            } else {
                reset()
                false
            }
        }

        else -> {
            val recognitionEvent = param as RecognitionEvent
            if (recognitionEvent.valid) {
                super.canTrigger(recognitionEvent)
            } else {
                reset()
                false
            }
        }
    }
}
