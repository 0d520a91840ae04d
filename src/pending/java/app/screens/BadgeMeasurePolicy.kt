/*
 * Measures and places children in one of two ways chosen by arity: 0 to 12 hands all children to a
 * Measurer with a ConstraintSet and places them through a ChildPlacer, while any other value finds
 * the "badge" and "anchor" children, sizes the layout to the anchor and lets BadgePlacement place
 * them. The loosely typed fields are cast on each pass to whatever the chosen path needs.
 */
package app.screens

import androidx.compose.ui.layout.layoutId
import constraintlayout.ConstraintSet
import androidx.constraintlayout.compose.Measurer
import layout.AlignmentLines
import layout.IntrinsicMeasureScope
import layout.Measurable
import layout.MeasurePolicy
import layout.MeasureResult
import layout.MeasureScope
import material.BadgePlacement
import androidx.compose.runtime.MutableState
import runtime.SnapshotState
import support.MeasureDefaults
import unit.ConstraintsOps

/**
 * Measure policy shared by several layouts: variants 0..12 measure through a constraint
 * [Measurer]; any other variant places the "badge" child over the "anchor" child and sizes
 * the layout to the anchor.
 */
class BadgeMeasurePolicy private constructor(
    val arity: Int,
    val sizeLabel: MutableState<*>,
    val anchorSize: MutableState<*>,
    val labels: Any?,
    val homLabels: Any?,
) : MeasurePolicy {

    /**
     * Used for the badge path: arity is fixed at 13, outside 0..12, so measure casts all four
     * fields to SnapshotState.
     */
    constructor(
        sizeLabel: SnapshotState,
        anchorSize: SnapshotState,
        labels: SnapshotState,
        homLabels: SnapshotState,
    ) : this(13, sizeLabel, anchorSize, labels, homLabels)

    /**
     * Used for the Measurer path; measure takes that path only when the given arity is between 0
     * and 12, since the badge path would cast these fields to SnapshotState.
     */
    constructor(
        sizeLabel: MutableState<*>,
        labels: Measurer,
        homLabels: ConstraintSet,
        anchorSize: MutableState<*>,
        arity: Int,
    ) : this(arity, sizeLabel, anchorSize, labels, homLabels)

    /**
     * Intrinsic queries pass this policy to MeasureDefaults rather than computing sizes here.
     */
    override fun minIntrinsicWidth(scope: IntrinsicMeasureScope, list: List<*>, size: Int): Int =
        MeasureDefaults.minIntrinsicWidth(this, scope, list, size)

    override fun minIntrinsicHeight(scope: IntrinsicMeasureScope, list: List<*>, size: Int): Int =
        MeasureDefaults.minIntrinsicHeight(this, scope, list, size)

    override fun maxIntrinsicWidth(scope: IntrinsicMeasureScope, list: List<*>, size: Int): Int =
        MeasureDefaults.maxIntrinsicWidth(this, scope, list, size)

    override fun measure(m: MeasureScope, list: List<Measurable>, c: Long): MeasureResult {
        if (arity in 0..12) {
            // Reading the states subscribes this measure pass to their changes.
            sizeLabel.value
            val dir = m.layoutDirection
            val constraintSet = homLabels as ConstraintSet
            // Example: a packed result of (300 shl 32) or 120 yields width 300 and height 120 for
            // the layout below.
            val props = (labels as Measurer).performMeasure(c, dir, constraintSet, list)
            anchorSize.value
            // The packed result holds the width in the high and the height in the low 32 bits.
            return MeasureDefaults.layout(
                m,
                (props shr 32).toInt(),
                (props and 0xffffffffL).toInt(),
                ChildPlacer(labels as Measurer, list, arity),
            )
        }
        // Only the first child with layoutId "badge" is used; with no such child, including an
        // empty list, the loop ends and the exception below is thrown.
        val size = list.size
        for (i in 0 until size) {
            val badgeMeasurable = list[i]
            if (badgeMeasurable.layoutId == "badge") {
                // The badge is measured with constraints copied from c through
                // ConstraintsOps.copy, and before the anchor is searched, so a missing anchor
                // throws after the badge was already measured.
                val badge = badgeMeasurable.measure(ConstraintsOps.copy(c, 0, 0, 0, 0, 11))
                val size1 = list.size
                for (i1 in 0 until size1) {
                    val anchorMeasurable = list[i1]
                    if (anchorMeasurable.layoutId == "anchor") {
                        // The anchor gets the incoming constraints unchanged, and the layout takes
                        // exactly its width and height.
                        val anchor = anchorMeasurable.measure(c)
                        val first = AlignmentLines.firstBaseline
                        // The anchor's first and last baselines are reported as this layout's own
                        // alignment lines, so parents aligning by baseline line up with the
                        // anchor.
                        val firstBaseline = anchor.get(first)
                        val last = AlignmentLines.lastBaseline
                        val lastBaseline = anchor.get(last)
                        val width = anchor.width
                        val height = anchor.height
                        return m.layout(
                            width,
                            height,
                            mapOf(first to firstBaseline, last to lastBaseline),
                            BadgePlacement(
                                badge,
                                m,
                                anchor,
                                sizeLabel as SnapshotState,
                                anchorSize as SnapshotState,
                                labels as SnapshotState,
                                homLabels as SnapshotState,
                            ),
                        )
                    }
                }
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    override fun maxIntrinsicHeight(scope: IntrinsicMeasureScope, list: List<*>, size: Int): Int =
        MeasureDefaults.maxIntrinsicHeight(this, scope, list, size)
}
