/*
 * A DragState that carries the drag movement offset together with a MovingState.
 */
package app.marker

import androidx.compose.ui.geometry.Offset

data class OnDrag(
    val dragAmount: Offset,
    @JvmField val movingState: MovingState,
) : DragState()
