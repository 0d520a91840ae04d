/*
 * Emits the given drag start itself to the interaction source, and does nothing when the source is
 * null.
 */
package animation

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

suspend fun interactionStartEffect(interactionSource: MutableInteractionSource?, interaction: DragInteraction.Start) {
    interactionSource?.emit(interaction)
}
