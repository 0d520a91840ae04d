/*
 * Holds a set of ConstraintLayout-for-Compose recipes in one class: the index fixed at
 * construction selects which recipe invoke applies to the ConstrainScope it is given. Most recipes
 * anchor the element to reference, a sibling's layout reference, and to the scope's parent. Some
 * also set width or height to spread or to a fixed or capped size. In every helper call here a
 * zero margin comes with 6 and a nonzero margin with 4, and the two direct linkTo calls give both
 * margins as zero.
 */
package app.screens

import S1.DimensionValue
import androidx.constraintlayout.compose.ConstrainScope
import Y1.ConstrainedLayoutReference
import Y1.DimensionDescription
import c2.FloatValue
import unnamed.ParcelableListHelper

class ConstraintBlock(val reference: ConstrainedLayoutReference, val index: Int) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Indexes 6, 8 and 11, and every value outside 0 to 11, run the same body: a spread width
        // that fills the span from the parent's start to the reference's start.
        when (index) {
            0 -> {
                // Matches the reference's width and is 28 tall with its bottom on the reference's
                // bottom, so it covers the reference's lower strip.
                scope.width = DimensionDescription(null, "spread")
                scope.height = DimensionDescription(DimensionValue(28), null)
                ParcelableListHelper.linkVertical(scope.start, reference.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.end, 0.0f, 6)
                ParcelableListHelper.linkHorizontal(scope.bottom, reference.bottom, 0.0f, 6)
            }
            1 -> {
                // Sets no size, so the scope's default sizing applies; only the top sits 2 below
                // the reference and the end meets the parent's end.
                ParcelableListHelper.linkHorizontal(scope.top, reference.bottom, 2.0f, 4)
                ParcelableListHelper.linkVertical(scope.end, scope.parent.end, 0.0f, 6)
            }
            2 -> {
                // Sits 4 below the reference and 8 above the parent's bottom; the width spreads
                // from 4 past the parent's start to the parent's end.
                ParcelableListHelper.linkHorizontal(scope.top, reference.bottom, 4.0f, 4)
                val layoutComponentScope = scope.parent
                ParcelableListHelper.linkHorizontal(scope.bottom, layoutComponentScope.bottom, 8.0f, 4)
                ParcelableListHelper.linkVertical(scope.start, layoutComponentScope.start, 4.0f, 4)
                ParcelableListHelper.linkVertical(scope.end, layoutComponentScope.end, 0.0f, 6)
                scope.width = DimensionDescription(null, "spread")
            }
            3 -> {
                scope.width = DimensionDescription(null, "spread")
                // Matches the reference's width, starting at its bottom and reaching to 16 above
                // the parent's bottom.
                ParcelableListHelper.linkVertical(scope.start, reference.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.end, 0.0f, 6)
                ParcelableListHelper.linkHorizontal(scope.top, reference.bottom, 0.0f, 6)
                ParcelableListHelper.linkHorizontal(scope.bottom, scope.parent.bottom, 16.0f, 4)
            }
            4 -> {
                // The bottom sits 24 above the reference's top; with both horizontal sides on the
                // parent and hRtlBias 0.5, a narrower element sits midway between them.
                ParcelableListHelper.linkHorizontal(scope.bottom, reference.top, 24.0f, 4)
                val layoutComponentScope2 = scope.parent
                scope.start.linkTo(layoutComponentScope2.start, 0.0f, 0.0f)
                scope.end.linkTo(layoutComponentScope2.end, 0.0f, 0.0f)
                scope.containerObject.put("hRtlBias", FloatValue(0.5f))
            }
            5 -> {
                // Fills the constraints, capped at 178.
                val dimension = DimensionDescription(null, "spread")
                // The cap goes into the max bound of the same description before it is assigned,
                // so the height fills the gap from 16 below the reference to 16 above the parent's
                // bottom but stops at 178, and the element is centred horizontally as in index 4.
                val maxBound = dimension.max
                maxBound.value = DimensionValue(178)
                maxBound.symbol = null
                scope.height = dimension
                ParcelableListHelper.linkHorizontal(scope.top, reference.bottom, 16.0f, 4)
                val layoutComponentScope = scope.parent
                ParcelableListHelper.linkHorizontal(scope.bottom, layoutComponentScope.bottom, 16.0f, 4)
                scope.start.linkTo(layoutComponentScope.start, 0.0f, 0.0f)
                scope.end.linkTo(layoutComponentScope.end, 0.0f, 0.0f)
                scope.containerObject.put("hRtlBias", FloatValue(0.5f))
            }
            6 -> {
                scope.width = DimensionDescription(null, "spread")
                ParcelableListHelper.linkVertical(scope.start, scope.parent.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.start, 0.0f, 6)
            }
            7 -> {
                // Fills the parent with insets of 16 on start, end and top and stops 40 above the
                // reference's top, so its height is whatever space remains above the reference.
                scope.width = DimensionDescription(null, "spread")
                scope.height = DimensionDescription(null, "spread")
                val layoutComponentScope = scope.parent
                ParcelableListHelper.linkVertical(scope.start, layoutComponentScope.start, 16.0f, 4)
                ParcelableListHelper.linkVertical(scope.end, layoutComponentScope.end, 16.0f, 4)
                ParcelableListHelper.linkHorizontal(scope.top, layoutComponentScope.top, 16.0f, 4)
                ParcelableListHelper.linkHorizontal(scope.bottom, reference.top, 40.0f, 4)
            }
            8 -> {
                scope.width = DimensionDescription(null, "spread")
                ParcelableListHelper.linkVertical(scope.start, scope.parent.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.start, 0.0f, 6)
            }
            9 -> {
                // With top and bottom on the reference's top and bottom, it is vertically centred
                // on the reference's span; the end links to the parent's end with margin -32.
                ParcelableListHelper.linkHorizontal(scope.top, reference.top, 0.0f, 6)
                ParcelableListHelper.linkHorizontal(scope.bottom, reference.bottom, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, scope.parent.end, -32.0f, 4)
            }
            10 -> {
                // All four sides match the reference and both sizes spread, so the element takes
                // exactly the reference's bounds.
                ParcelableListHelper.linkVertical(scope.start, reference.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.end, 0.0f, 6)
                ParcelableListHelper.linkHorizontal(scope.top, reference.top, 0.0f, 6)
                ParcelableListHelper.linkHorizontal(scope.bottom, reference.bottom, 0.0f, 6)
                scope.width = DimensionDescription(null, "spread")
                scope.height = DimensionDescription(null, "spread")
            }
            11 -> {
                scope.width = DimensionDescription(null, "spread")
                ParcelableListHelper.linkVertical(scope.start, scope.parent.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.start, 0.0f, 6)
            }
            else -> {
                scope.width = DimensionDescription(null, "spread")
                ParcelableListHelper.linkVertical(scope.start, scope.parent.start, 0.0f, 6)
                ParcelableListHelper.linkVertical(scope.end, reference.start, 0.0f, 6)
            }
        }
    }
}
