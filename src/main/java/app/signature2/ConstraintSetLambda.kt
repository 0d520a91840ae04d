package app.signature2

import ParcelableListHelper
import app.constraints.ConstraintScope

/**
 * Links top, start and end to the parent with zero margin. No bottom link is set.
 */
object ConstraintSetLambda : (ConstraintScope) -> Unit {
    override fun invoke(scope: ConstraintScope) {
        with(scope) {
            ParcelableListHelper.linkHorizontal(top, parent.top, 0.0f, 6)
            ParcelableListHelper.linkVertical(start, parent.start, 0.0f, 6)
            ParcelableListHelper.linkVertical(end, parent.end, 0.0f, 6)
        }
    }
}
