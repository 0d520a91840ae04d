/*
 * Parses a date string into epoch milliseconds by walking it token by token, and also holds small
 * suspend and modifier helpers. findDateTokenEnd alternates between skipping separators and
 * finding where each token ends. parseDateMillis offers each token to the time, day, month and
 * year patterns in turn and fills each field once. It then widens two-digit years, checks the
 * ranges and builds the instant with a strict calendar.
 */
package app.support

import androidx.compose.ui.Modifier
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import C0.a_2
import C0.c_2
import C0.d_2
import C0.i_2
import M0.o0_2
import R4.p_2
import ai.b_2
import j0.i0_2
import l0.Q_2
import l0.a0_2
import yh.I_2

internal suspend fun <T> runCatchingSuspend(
    inputs: () -> T,
    block: suspend (T) -> Unit,
) {
    // Only a_2 thrown from the wrapped call is swallowed; any other exception reaches the caller.
    try {
        I_2.l(i_2(inputs, block, null))
    } catch (signal: a_2) {
        // ignored
    }
}

internal fun wrapWithState(
    modifier: Modifier,
    dragState: p_2,
    orientation: a0_2,
    enabled: Boolean,
    reverse: Boolean = false,
): Modifier {
    // Dragging starts immediately when m holds a non-null value.
    val startImmediately = (dragState.m as o0_2).value != null
    return Q_2.a(
        modifier,
        dragState.g as R4.b_2,
        orientation,
        enabled,
        null,
        startImmediately,
        c_2(dragState, null, 0),
        reverse,
        32,
    )
}

suspend fun p_2.animateToValue(target: Any?, velocity: Float) {
    b(target, i0_2.Default, d_2(this, velocity, null, 0))
}

/**
 * Returns the first index in [fromIndex, endIndexExclusive) whose character is a token character
 * exactly when shouldBeSeparator is false, or endIndexExclusive if there is none. Token characters
 * are digits, ASCII letters, colon, control characters other than tab, and anything from DEL
 * upward. For "Wed, 09" searched from 3 with false, the comma and space are skipped and 5 is
 * returned.
 */
fun findDateTokenEnd(
    fromIndex: Int, endIndexExclusive: Int, input: String,
    shouldBeSeparator: Boolean,
): Int {
    for (i in fromIndex until endIndexExclusive) {
        val c = input[i]
        val isDateChar = c < ' ' && c != '\t' ||
            c >= '\u007f' || c in '0'..'9' ||
            c in 'a'..'z' || c in 'A'..'Z' || c == ':'
        if (isDateChar == !shouldBeSeparator) return i
    }
    return endIndexExclusive
}


@Suppress("CyclomaticComplexMethod")
internal fun parseDateMillis(
    endIndexExclusive: Int, input: String,
): Long {
    var year = -1
    var month = -1
    var dayOfMonth = -1
    var hour = -1
    var minute = -1
    var second = -1

    // pos is the start of the first token, or endIndexExclusive when there is no token, which
    // skips the loop and fails the checks below.
    var pos = findDateTokenEnd(0, endIndexExclusive, input, shouldBeSeparator = false)
    val matcher = Zh.p_2.m.matcher(input)
    val monthPattern = Zh.p_2.k

    while (pos < endIndexExclusive) {
        // The search starts one past pos because pos is already known to be a token character.
        val tokenEnd = findDateTokenEnd(
            fromIndex = pos + 1,
            endIndexExclusive = endIndexExclusive,
            input = input,
            shouldBeSeparator = true,
        )

        matcher.region(pos, tokenEnd)

        when {
            // Each field is set only once, and the patterns are tried in this order, so a token
            // that matches an earlier unset field is never offered to the later ones.
            hour == -1 && matcher.usePattern(Zh.p_2.m).matches() -> {
                hour = matcher.group(1).toInt()
                minute = matcher.group(2).toInt()
                second = matcher.group(3).toInt()
            }
            dayOfMonth == -1 && matcher.usePattern(Zh.p_2.l).matches() -> {
                dayOfMonth = matcher.group(1).toInt()
            }
            month == -1 && matcher.usePattern(monthPattern).matches() -> {
                // The month comes from where the lowercased name sits in the pattern's own source
                // text, divided by 4. A hit at index 8 gives 2, which is later reduced by one for
                // Calendar.MONTH.
                month = monthPattern.pattern().indexOf(matcher.group(1).lowercase(Locale.US)) / 4
            }
            year == -1 && matcher.usePattern(Zh.p_2.j).matches() -> {
                year = matcher.group(1).toInt()
            }
        }

        pos = findDateTokenEnd(
            fromIndex = tokenEnd + 1,
            endIndexExclusive = endIndexExclusive,
            input = input,
            shouldBeSeparator = false,
        )
    }

    // Two-digit years are widened: 95 becomes 1995 and 5 becomes 2005. After the first step the
    // year is at least 1970, so the second step cannot apply to it again.
    if (year in 70..99) year += 1900
    if (year in 0..69) year += 2000
    // Any field still at -1 fails its check here, and require throws IllegalArgumentException.
    require(year >= 1601)
    require(month != -1)
    require(dayOfMonth in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)

    @Suppress("ReplaceCallWithBinaryOperator", "CanBeVal")
    var result = GregorianCalendar(b_2.e)
    // The calendar is non-lenient, so a day that does not exist in the month, such as 31 in a
    // 30-day month, throws when timeInMillis is computed instead of rolling into the next month.
    result.isLenient = false
    result.set(Calendar.YEAR, year)
    result[Calendar.MONTH] = month - 1
    result[Calendar.DAY_OF_MONTH] = dayOfMonth
    result[Calendar.HOUR_OF_DAY] = hour
    result[Calendar.MINUTE] = minute
    result[Calendar.SECOND] = second
    result[Calendar.MILLISECOND] = 0
    return result.timeInMillis
}
