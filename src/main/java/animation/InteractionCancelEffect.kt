/*
 * Emits the value c_2 builds from the given drag start to the interaction source, and does nothing
 * when the source is null.
 */
package animation

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import n0.c_2

suspend fun interactionCancelEffect(interactionSource: MutableInteractionSource?, interaction: DragInteraction.Start) {
    interactionSource?.emit(c_2(interaction))
}
