/*
 * Provides placement callbacks for a single measured child. invoke receives the PlacementContext
 * as its argument and places target at offset zero through place, placeRelative or placeWithLayer,
 * depending on kind. Kind 10 instead computes the position itself from the context's direction and
 * parent width. Every branch returns Unit.
 */
package app.text.selection

import app.geometry.Direction
import app.geometry.OffsetMath
import app.layout.MeasuredChild
import app.layout.PlacementContext
import app.util2.PackedInts

/**
 * target is the child to place, and kind picks the placement call.
 */
class LayoutBlockLambda(@JvmField val target: MeasuredChild, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Kinds 16 and above fall to the else branch, which uses a plain place at the origin.
        when (kind) {
            0 -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
            1 -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
            2 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            3 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            4 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            5 -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
            6 -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
            7 -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
            8 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            9 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            10 -> {
                val it = p1 as PlacementContext
                // A zero parent width is treated like left-to-right, so the child is placed at x =
                // 0 plus its own placement offset.
                if (it.direction() == Direction.Ltr || it.parentWidth() == 0) {
                    PlacementContext.recordPlacement(it, target)
                    target.placeAt(OffsetMath.add(0L, target.placementOffset), 0.0f, null)
                } else {
                    // Mirror the child against the parent's width for right-to-left layouts.
                    val offset = PackedInts.pack(it.parentWidth() - target.width - 0, 0)
                    PlacementContext.recordPlacement(it, target)
                    target.placeAt(OffsetMath.add(offset, target.placementOffset), 0.0f, null)
                }
            }
            11 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            12 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            13 -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
            14 -> PlacementContext.placeWithLayer(p1 as PlacementContext, target, 0, 0)
            15 -> PlacementContext.placeRelative(p1 as PlacementContext, target, 0, 0)
            else -> PlacementContext.place(p1 as PlacementContext, target, 0, 0)
        }
        return Unit
    }
}
