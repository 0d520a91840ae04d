package app.support

import app.ui.FontPreloadJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object TextAndFlowUtils {
    fun <T> TickerInfo.toFlowWith(value: Any?, options: TickerOptions): Flow<T> {
        return flow(FontPreloadJob(options, this, value))
    }

    /**
     * Interleaves this string with [b] character by character, starting with this string.
     * This string must be as long as [b] or exactly one character longer.
     */
    fun String.interleave(b: String): String {
        // Check correctness of length
        val diff = length - b.length
        // "abc".interleave("xy") gives "axbyc"; "ab".interleave("xyz") fails this check.
        require(diff <= 1 && diff >= 0) { "Invalid input received" }
        // Interleave
        return buildString(length + b.length) {
            for (i in this@interleave.indices) {
                // A character of this string always comes before the one of b at the same index
                append(this@interleave[i])
                // When this string is one longer, its last character is appended without a
                // partner.
                if (b.length > i) {
                    append(b[i])
                }
            }
        }
    }
}
