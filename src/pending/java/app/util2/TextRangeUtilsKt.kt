/*
 * Helpers for text selection and hit testing. They map screen rectangles to text ranges in a
 * legacy text field and detect bidi run boundaries. They also classify code points as punctuation
 * or word separators and unwrap contextual serial descriptors. textRangeBetween calls getHitRange
 * once per rectangle. getHitRange moves each rectangle from screen space into the field's local
 * coordinates, then asks the layout for the range of characters whose centres fall inside.
 */
package app.util2

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextGranularity
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.SerialDescriptorForNullable

fun textRangeBetween(result: LegacyTextFieldState, start: Rect, end: Rect, granularity: TextGranularity): TextRange
{
    val invoke2Range = result.getHitRange(start, granularity)
    // Either rectangle hitting no text gives an empty range at 0.
    if (invoke2Range.collapsed) {
        return TextRange.Zero
    } else {
        val endRange = result.getHitRange(end, granularity)
        return if (endRange.collapsed) {
            TextRange.Zero
        } else {
            // The range runs from the start rectangle's hit start to the end rectangle's hit end;
            // hits of 3..5 and 10..14 give 3..14.
            TextRange(
                min(
                    invoke2Range.start,
                    invoke2Range.start
                ),
                max(
                    endRange.end,
                    endRange.end
                )
            )
        }
    }
}

fun TextLayoutResult.isBoundaryAt(offset: Int): Boolean
{
    val lineForBoundary = getLineForOffset(offset)
    // At a line's start or end the neighbouring character lies across the break, so the run
    // direction is compared with the paragraph direction; elsewhere it is compared with the
    // previous character's run.
    return if (offset == getLineStart(lineForBoundary) || offset == getLineEnd(
            lineForBoundary,
            false
        )
    ) {
        getParagraphDirection(offset) != getBidiRunDirection(offset)
    } else {
        getBidiRunDirection(offset) != getBidiRunDirection(offset - 1)
    }

}

/**
 * Follows nullable wrappers down to the underlying descriptor and returns the contextual class, or
 * null for any other kind.
 */
fun SerialDescriptor.findDelegate(): KClass<*>? {
    return when (this) {
        is ContextDescriptor -> kClass
        is SerialDescriptorForNullable -> original.findDelegate()
        else -> null
    }
}

fun MultiParagraph.findHitIndex(offset: Offset, handles: ViewConfiguration?): Int {
    // The handwriting line margin widens each edge of the hit box; without a view configuration
    // the box is the exact line bounds.
    val handleWidth = handles?.handwritingGestureLineMargin ?: 0f
    val line = getLineForVerticalPosition(offset.y)

    // With margin 8, line top 100, bottom 140 and width 300, a y from 92 to 148 and an x from -8
    // to 308 hit the line and return its index; anything outside returns -1.
    if (offset.y < getLineTop(line) - handleWidth ||
        offset.y > getLineBottom(line) + handleWidth ||
        offset.x < -handleWidth ||
        offset.x > width + handleWidth
    ) {
        return -1
    }

    return line
}

fun LegacyTextFieldState.getHitRange(start: Rect, end: TextGranularity): TextRange {
    // Without a layout result or attached coordinates nothing can be hit, so the range is empty.
    val multiParagraph = layoutResult?.value?.multiParagraph
    val coordinates = layoutCoordinates

    return if (multiParagraph != null && coordinates != null) {
        multiParagraph.getRangeForRect(
            start.translate(coordinates.screenToLocal(Offset.Zero)),
            end,
            TextInclusionStrategy.ContainsCenter
        )
    } else {
        TextRange.Zero
    }
}

/**
 * Takes a code point; only the seven punctuation categories count, so math and currency symbols
 * return false.
 */
fun Int.isPunctuation(): Boolean {
    return when (Character.getType(this)) {
        Character.DASH_PUNCTUATION.toInt(),
        Character.START_PUNCTUATION.toInt(),
        Character.END_PUNCTUATION.toInt(),
        Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
        Character.FINAL_QUOTE_PUNCTUATION.toInt(),
        Character.CONNECTOR_PUNCTUATION.toInt(),
        Character.OTHER_PUNCTUATION.toInt() -> true
        else -> false
    }
}

fun Int.isWhitespaceOrNbsp(): Boolean {
    // 0xA0 is checked on its own because Character.isWhitespace returns false for the no-break
    // space.
    return Character.isWhitespace(this) || this == 0xA0
}

fun Int.isWordSeparator(): Boolean {
    // A separator is whitespace that does not break a line: a space or no-break space qualifies,
    // while newline and the line and paragraph separator characters do not.
    if (this.isWhitespaceOrNbsp()) {
        val type = Character.getType(this)
        return type != Character.PARAGRAPH_SEPARATOR.toInt() && type != Character.LINE_SEPARATOR.toInt() && this != '\n'.code
    }
    return false
}
