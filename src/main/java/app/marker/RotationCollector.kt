package app.marker

import androidx.compose.runtime.MutableFloatState as c0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State as f1_2
import androidx.compose.ui.geometry.Offset as c_2

/**
 * Only OnDrag events in the Rotating state change rotationState. angleState gives the reference
 * vector and radiusState its length.
 */
class RotationCollector(
    rotationState: c0_2,
    val angleState: f1_2<c_2>,
    val radiusState: f1_2<Float>,
) : suspend (DragScope) -> Unit {
    val rotationState: MutableState<Float> = rotationState

    override suspend fun invoke(event: DragScope) {
        val dragScope = event
        if (dragScope is OnDrag) {
            val drag = dragScope
            if (drag.movingState == MovingState.Rotating) {
                val angleOffset = this.angleState.value
                val angleX = angleOffset.x
                val angleY = angleOffset.y
                val radius = this.radiusState.value

                val dragX = drag.dragAmount.x
                val dragY = drag.dragAmount.y
                // This is the cross product of the reference vector and the drag. Reference (10,
                // 0) with drag (0, 5) gives 50.
                val crossProduct = (angleX * dragY) - (dragX * angleY)
                // Swept angle is |cross| / radius^2 radians, converted to degrees.
                val scaledCross = Math.abs(crossProduct) / radius
                // The sign is flipped, so a positive cross product lowers the rotation.
                val direction = -Math.signum(crossProduct)

                // Continuing the example with radius 10: 50 / 10 / 10 = 0.5 rad, about 28.6
                // degrees, which is subtracted. A radius of 0 gives a non-finite rotation.
                val newRotation = this.rotationState.value +
                    (direction * scaledCross / radius * 180 / Math.PI).toFloat()
                this.rotationState.value = newRotation
            }
        }
    }
}
