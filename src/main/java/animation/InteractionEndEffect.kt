/*
 * Emits the value a_2 builds from the given drag start to the interaction source, and does nothing
 * when the source is null.
 */
package animation

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import n0.a_2

suspend fun interactionEndEffect(interactionSource: MutableInteractionSource?, interaction: DragInteraction.Start) {
    interactionSource?.emit(a_2(interaction))
}
