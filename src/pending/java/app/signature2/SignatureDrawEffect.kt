/*
 * Pointer-input effect that, when enabled, builds a ComposeAction from the control state,
 * dispatcher, page and page state and installs it as the tap handler; when disabled it returns at
 * once without detecting taps.
 */
package app.signature2

import app.gestures.detectTaps
import app.input.PointerScope
import app.mvi.ActionDispatcher
import app.runtime.MutableValue
import app.screens.ComposeAction
import app.util2.ControlAction
import com.quarinix.domain.document.page.LayeredPage

class SignatureDrawEffect(
    private val enabled: Boolean,
    private val controlState: ControlAction,
    private val handler: ActionDispatcher,
    private val page: LayeredPage,
    private val pageState: MutableValue,
) {
    suspend fun run(layoutCoordinates: PointerScope) {
        val h = if (!enabled) {
            return
        } else {
            ComposeAction(controlState, handler, page, pageState)
        }
        layoutCoordinates.detectTaps(onTap = h)
    }
}
