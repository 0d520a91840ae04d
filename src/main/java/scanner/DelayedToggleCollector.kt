package scanner

import app.camera2.IgnoreAutoCaptureAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Enables the flag, waits three seconds, then disables it again.
internal suspend fun FlowCollector<Any?>.DelayedToggleCollector() {
    emit(IgnoreAutoCaptureAction(true))
    // If the collecting coroutine is cancelled during this delay, the disabling emission is never
    // sent.
    delay(3000L)
    emit(IgnoreAutoCaptureAction(false))
}
