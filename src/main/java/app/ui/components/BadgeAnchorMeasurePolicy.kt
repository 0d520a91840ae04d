/*
 * Sizes the layout to the child tagged "anchor" and draws the child tagged "badge" over its
 * top-left corner. The anchor's first and last baselines become the layout's own, so rows align on
 * the anchor's text.
 */
package app.ui.components

import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

object BadgeAnchorMeasurePolicy : MeasurePolicy {

  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints
  ): MeasureResult {
    val badge = measurables.first { it.layoutId == "badge" }
    // Dropping minHeight lets the badge be shorter than the incoming minimum height, while its
    // width bounds stay the same as the anchor's.
    val badgePlaceable = badge.measure(constraints.copy(minHeight = 0))
    val anchor = measurables.first { it.layoutId == "anchor" }
    val anchorPlaceable = anchor.measure(constraints)

    return layout(
      width = anchorPlaceable.width,
      height = anchorPlaceable.height,
      alignmentLines = mapOf(
        FirstBaseline to anchorPlaceable[FirstBaseline],
        LastBaseline to anchorPlaceable[LastBaseline]
      )
    ) {
      anchorPlaceable.placeRelative(0, 0)
      // Placed second so it draws above the anchor.
      badgePlaceable.placeRelative(0, 0)
    }
  }
}
