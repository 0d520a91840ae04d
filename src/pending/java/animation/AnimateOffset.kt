/*
 * Jumps the swipe offset to a given point, springs it back to zero, then clears the offset state.
 */
package animation

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset

internal suspend fun SwipeController.animateOffset(
    targetOffset: Offset
) {
    animatable.snapTo(targetOffset)
    // Spring back to the resting position
    animatable.animateTo(
        targetValue = Offset.Zero,
        animationSpec = spring(
            stiffness = 400f,
            visibilityThreshold = Offset.VisibilityThreshold
        )
    )
    // Reached only after the spring settles; if the animation is cancelled, animateTo throws and
    // the state stays set.
    offsetState.value = null
}
