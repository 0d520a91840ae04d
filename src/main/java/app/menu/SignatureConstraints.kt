/*
 * Constraint block that pins an element to its parent's top, absolute left and end edges.
 */
package app.menu

import androidx.constraintlayout.compose.ConstrainScope

object SignatureConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.absoluteLeft.linkTo(scope.parent.absoluteLeft)
        scope.end.linkTo(scope.parent.end)
    }
}
