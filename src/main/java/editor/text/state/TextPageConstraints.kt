/*
 * A constraint block that links a composable's top, start and end to its parent, leaving the
 * bottom unconstrained.
 */
package editor.text.state

import androidx.constraintlayout.compose.ConstrainScope

internal object TextPageConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)

        scope.start.linkTo(scope.parent.start)

        scope.end.linkTo(scope.parent.end)
    }
}
