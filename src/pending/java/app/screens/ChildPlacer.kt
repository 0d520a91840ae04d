/*
 * Placement step for the Measurer path: each invoke places the stored children through the
 * Measurer that measured them.
 */
package app.screens

import androidx.constraintlayout.compose.Measurer
import layout.Measurable
import layout.PlacementScope

/** Places the children through [Measurer.performLayout]. */
class ChildPlacer(
    val labels: Measurer,
    val children: List<Measurable>,
    val arity: Int,
) : Function1<PlacementScope, Unit> {
    override fun invoke(scope: PlacementScope) {
        labels.performLayout(scope, children)
    }
}
