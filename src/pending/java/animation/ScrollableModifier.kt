/*
 * Turns a modifier into one that detects drags after a long press and reports them through shared
 * remembered state. A remembered coroutine scope, a pressed flag and the current drag start are
 * passed to the drag-start ScrollCallbacks and to two CameraHostImpl instances, one for drag end
 * (0) and one for drag cancel (1). The same state also goes to a CameraRunnable that serves as the
 * DisposableEffect for key. invoke is composable, so it must be called during composition, where
 * remember keeps this state across recompositions.
 */
package animation

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput

class ScrollableModifier(
    private val key: Any?,
    private val interactionSource: MutableInteractionSource?,
    private val maxScrollDistanceProvider: () -> Float,
    private val enabled: Boolean,
    private val onScroll: (Offset) -> Unit,
    private val block: (PointerInputChange, Offset) -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val scope = rememberCoroutineScope()
        // Holds the Start emitted at drag start, so end and cancel can pair with it.
        val pressState = remember { mutableStateOf<DragInteraction.Start?>(null) }
        val isPressed = remember { mutableStateOf(false) }

        DisposableEffect(key) {
            // The value returned here is the effect's result. Its disposal runs when key changes
            // or the composable leaves composition.
            CameraRunnable(
                maxScrollDistanceProvider,
                isPressed,
                pressState,
                scope,
                interactionSource
            )
        }

        // Keyed on both key and enabled, so the gesture detector restarts when either one changes.
        return modifier.pointerInput(
            key,
            enabled
        ) {
            // When disabled, the block returns at once and no gestures are detected.
            if (enabled) {
                detectDragGesturesAfterLongPress(
                    onDragStart = ScrollCallbacks(
                        callback = onScroll,
                        state = isPressed,
                        scope = scope,
                        interactionSource = interactionSource,
                        resultState = pressState
                    ) as (Offset) -> Unit,
                    onDragEnd = CameraHostImpl(
                        maxScrollDistanceProvider,
                        pressState,
                        scope,
                        interactionSource,
                        isPressed,
                        0
                    ),
                    onDragCancel = CameraHostImpl(
                        maxScrollDistanceProvider,
                        pressState,
                        scope,
                        interactionSource,
                        isPressed,
                        1
                    ),
                    onDrag = block
                )
            }
        }
    }

}
