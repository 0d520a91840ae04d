/*
 * Callback whose branch, fixed at construction, decides what it does with a TransformState.
 * Branches 0 and 1 store an incoming packed size as the bounds size. Branch 2 ignores its argument
 * and returns the current offset, rewrapped. Any other branch records the layout size and the
 * parent-relative position. Every branch except 2 returns Unit, and an argument of the wrong type
 * for its branch fails the cast.
 */
package app.signature2

import app.coordinates.LayoutCoordinates
import app.geometry.Offset
import app.gesture.TransformState
import app.units.PackedOffset
import app.units.PackedSize
import app.util2.ElevationPadding

class PositionTrackingLambda(
    private val holder: TransformState,
    private val branch: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (branch) {
            0 -> with(holder) {
                boundsSize.value = PackedSize((value as PackedSize).packed)
            }
            1 -> {
                val stateHolder = holder
                stateHolder.boundsSize.value = PackedSize((value as PackedSize).packed)
                Unit
            }
            2 -> {
                val stateHolder = holder
                // The argument is unused; the stored offset's packed value is copied into a new
                // PackedOffset.
                PackedOffset((stateHolder.offset.value as PackedOffset).packed)
            }
            else -> {
                val coordinates = value as LayoutCoordinates
                val h = holder
                // Track size and position only while not zoomed
                if (h.scale.value == 1.0f) {
                    val measuredSize = coordinates.size()
                    h.size.value = PackedSize(measuredSize)
                    val parent = coordinates.parentLayoutCoordinates
                    // With no parent layout, the packed offset 0L is stored instead of a measured
                    // position.
                    val parentOffset = if (parent != null) {
                        parent.localPositionOf(coordinates, 0L)
                    } else {
                        0L
                    }
                    // toInt truncates toward zero before packing, so a parent offset of (12.7,
                    // -3.4) is stored as (12, -3).
                    val clamped = ElevationPadding.pack(
                        Offset.x(parentOffset).toInt(),
                        Offset.y(parentOffset).toInt(),
                    )
                    h.position.value = PackedOffset(clamped)
                }
                Unit
            }
        }
    }
}
