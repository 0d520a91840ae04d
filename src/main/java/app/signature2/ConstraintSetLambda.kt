/*
 * Constraint block that links the scope's top, start and end anchors to the parent's matching
 * anchors with a 0f margin and flag 6, leaving the bottom unlinked.
 */
package app.signature2

import ParcelableListHelper
import androidx.constraintlayout.compose.ConstrainScope
object ConstraintSetLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            ParcelableListHelper.linkHorizontal(top, parent.top, 0.0f, 6)
            ParcelableListHelper.linkVertical(start, parent.start, 0.0f, 6)
            ParcelableListHelper.linkVertical(end, parent.end, 0.0f, 6)
        }
    }
}
