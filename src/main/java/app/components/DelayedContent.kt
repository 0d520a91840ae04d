package app.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * The settings list's hidden entry: [content], which runs [onHeld] once it has been pressed for
 * [holdMillis] without being let go. A shorter press does nothing.
 */
@Composable
fun DelayedContent(modifier: Modifier = Modifier, holdMillis: Long, onHeld: () -> Unit, content: @Composable () -> Unit) {
    Box(modifier.pointerInput(onHeld, holdMillis) {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false)
            // Null when the time ran out before the press ended.
            val released = withTimeoutOrNull(holdMillis) { waitForUpOrCancellation(); true }
            if (released == null) onHeld()
        }
    }) { content() }
}
