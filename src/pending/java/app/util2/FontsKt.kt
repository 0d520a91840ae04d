/*
 * Walks a SegmentIndex and passes time spans to a Consumer as SegmentChunks of items, start and
 * duration, splitting around a SeekPosition; emitSegment emits one whole segment lasting until the
 * next index time.
 */
package app.util2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import app.callback.Consumer
import app.flow5.FontProvider
import app.font.AndroidFontLoader
import app.segment.SeekPosition
import app.segment.SegmentChunk
import app.segment.SegmentIndex
import editor.model.Font
import editor.model.IxriDex
import editor.model.TextStyle

fun SegmentIndex.forEachSegmentInRange(
    maxIncluding: SeekPosition,
    action: Consumer<SegmentChunk>
) {
    var i = 0

    // -9223372036854775807L marks an unset time
    val maxIncl =
        if (maxIncluding.timeUs == -9223372036854775807L) 0 else indexAt(maxIncluding.timeUs)
            .let { if (it == -1) size() else it }
            .let { if (it > 0 && timeAt(it - 1) == maxIncluding.timeUs) it - 1 else it }

    // Above, an index of -1 becomes size(), and a preceding time equal to the position steps it
    // back, so 2 becomes 1 when timeAt(1) matches.
    var copiedMax = false
    if (maxIncluding.timeUs != -9223372036854775807L && maxIncl < size()) {
        val newItems = itemsAt(maxIncluding.timeUs)
        val nextStart = timeAt(maxIncl)
        // The partial chunk from the position is emitted only when the position is strictly before
        // the next start, so its duration stays positive.
        if (newItems.isNotEmpty() && maxIncluding.timeUs < nextStart) {
            copiedMax = true
            action.accept(SegmentChunk(newItems, maxIncluding.timeUs, nextStart - maxIncluding.timeUs))
        }
    }

    for (j in maxIncl..<size()) {
        emitSegment(j, action)
    }

    if (maxIncluding.inclusive) {
        // After that partial chunk, the loop ends one segment earlier and the tail piece runs from
        // timeAt(end) up to the position.
        var end = if (copiedMax) maxIncl - 1 else maxIncl
        for (j in i..<end) {
            emitSegment(j, action)
        }

        if (copiedMax) {
            action.accept(
                SegmentChunk(
                    itemsAt(maxIncluding.timeUs),
                    timeAt(end),
                    maxIncluding.timeUs - timeAt(end)
                )
            )
        }
    }
}

fun SegmentIndex.emitSegment(at: Int, action: Consumer<SegmentChunk>) {
    val itemsStart = timeAt(at)
    val items = itemsAt(itemsStart)
    if (items.isEmpty()) return

    // the last event has no following time to end it
    if (at == size() - 1) throw IllegalStateException()

    // Times 10 and 25 give 15; equal times give 0, and nothing is emitted.
    val max = timeAt(at + 1) - timeAt(at)
    if (max > 0) {
        action.accept(SegmentChunk(items, itemsStart, max))
    }
}
