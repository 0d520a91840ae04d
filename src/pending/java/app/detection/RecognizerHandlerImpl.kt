package app.detection

import app.camera3.CameraController
import app.sensor.CameraShakeController

// Passes successful results on to the base trigger; any other result stops it.
class RecognizerHandlerImpl(cameraController: CameraController, val kind: Int) :
    CameraShakeController(cameraController) {
    /**
     * Kind 0 expects Param events and any other kind RecognitionEvent; any other event type fails
     * the cast.
     */
    override fun tryTrigger(event: Any?): Boolean = when (kind) {
        0 -> {
            val param = event as Param
            if (param.status) {
                super.tryTrigger(param)
            } else {
                // A negative event stops the controller and reports that nothing was triggered.
                stop()
                false
            }
        }

        else -> {
            val recognitionEvent = event as RecognitionEvent
            if (recognitionEvent.valid) {
                super.tryTrigger(recognitionEvent)
            } else {
                stop()
                false
            }
        }
    }
}
