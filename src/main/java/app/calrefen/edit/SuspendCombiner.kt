/*
 * Runs one of three two-value suspend callbacks chosen by kind, casting some and both arguments to
 * the types that branch expects. The suppressions allow use of the paging library's internal
 * viewport hint comparison.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calrefen.edit

import androidx.paging.GenerationalViewportHint
import androidx.paging.LoadType
import androidx.paging.shouldPrioritizeOver
import app.geometry.OffsetPolygon
import app.geometry.PolygonEditorViewModel
import app.util2.fillPath
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.view.edit.EditPolygonView

/**
 * Two-argument suspend callback; [kind] selects how the pair of values is handled.
 */
class SuspendCombiner(val some: Any, val kind: Int) : suspend (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(old: Any?, new: Any?): Any? =
        when (kind) {
            // Kind 0 passes horizontal and vertical line lists to the polygon view and returns
            // Unit.
            0 -> {
                val horizontalLines = old as List<Nothing>
                val verticalLines = new as List<Nothing>
                (some as EditPolygonView).binding.polygonView.setLines(horizontalLines, verticalLines)
                Unit
            }
            1 -> {
                val polygon = old as OffsetPolygon?
                val status = new as DocumentDetectionStatus?
                val overlay = some as PolygonEditorViewModel
                // A null polygon clears both paths.
                if (polygon == null) {
                    overlay.polygonPath.reset()
                    overlay.highlightPath.reset()
                } else {
                    // Status OK picks okPaint; any other status, including null, picks
                    // warningPaint.
                    overlay.currentPaint =
                        if (status == DocumentDetectionStatus.OK) overlay.okPaint else overlay.warningPaint
                    fillPath(polygon, overlay.polygonPath)
                    overlay.highlightPath.reset()
                }
                Unit
            }
            else -> {
                val previous = old as GenerationalViewportHint
                val next = new as GenerationalViewportHint
                val loadType = some as LoadType
                // Keeps whichever hint wins: next only when it should take priority over previous
                // for this load type, else previous.
                if (next.shouldPrioritizeOver(previous, loadType)) next else previous
            }
        }
}
