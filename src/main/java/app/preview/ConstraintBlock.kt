/*
 * Applies one of two constraint sets to a ConstraintLayout child, chosen by id, so an instance can
 * stand in for any ConstrainScope lambda.
 */
package app.preview

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstraintBlock(val id: Int) : (ConstrainScope) -> Unit {
    companion object {
        val SPREAD: ConstraintBlock = ConstraintBlock(0)
        val BOTTOM_CONSTRAINTS: ConstraintBlock = ConstraintBlock(1)
    }

    override fun invoke(scope: ConstrainScope) {
        val id = this.id
        if (id == 0) {
            // Id 0 (SPREAD) stretches the width between both parent edges, inset 8dp on every
            // side.
            scope.width = Dimension.fillToConstraints
            scope.start.linkTo(scope.parent.start, 8.dp)
            scope.end.linkTo(scope.parent.end, 8.dp)
            scope.top.linkTo(scope.parent.top, 8.dp)
            scope.bottom.linkTo(scope.parent.bottom, 8.dp)
            return
        }
        // Any other id, such as 1, pins the end and centres vertically.
        scope.end.linkTo(scope.parent.end, 16.dp)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
