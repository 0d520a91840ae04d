/*
 * Supplies a fixed constraint recipe as a single stateless object: its invoke mutates the
 * ConstrainScope it is given, setting wrap sizing on both axes and linking every side to the
 * parent with zero margin.
 */
package app.screens

import androidx.constraintlayout.compose.ConstrainScope
import Y1.DimensionDescription
import unnamed.ParcelableListHelper

// Wraps the content and pins it to all four edges of the parent.
object WrapContentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = DimensionDescription(null, "wrap")
        constrainScope.height = DimensionDescription(null, "wrap")
        val parent = constrainScope.parent
        // Start and end go through linkVertical while top and bottom go through linkHorizontal;
        // all four calls pass margin 0 with 6.
        ParcelableListHelper.linkVertical(constrainScope.start, parent.start, 0.0f, 6)
        ParcelableListHelper.linkHorizontal(constrainScope.top, parent.top, 0.0f, 6)
        ParcelableListHelper.linkVertical(constrainScope.end, parent.end, 0.0f, 6)
        ParcelableListHelper.linkHorizontal(constrainScope.bottom, parent.bottom, 0.0f, 6)
    }
}
