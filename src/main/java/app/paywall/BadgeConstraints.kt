/*
 * Supplies ConstraintLayout constraints as a function object. Invoking it with a ConstrainScope
 * links the scope's start and end to the parent's start and end with a 0.dp margin, and its top to
 * the parent's top, all through ParcelableListHelper.
 */
package app.paywall

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import unnamed.ParcelableListHelper

object BadgeConstraints :
    Function1<ConstrainScope, Unit> {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        ParcelableListHelper.linkVertical(
            scope.start,
            scope.parent.start,
            0.dp,
            6,
        )
        ParcelableListHelper.linkVertical(scope.end, scope.parent.end, 0.dp, 6)
        ParcelableListHelper.linkHorizontal(
            scope.top,
            scope.parent.top,
            16,
            4,
        )
    }
}
