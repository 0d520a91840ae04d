/*
 * Returns a match's last character; an empty match gives an empty string.
 */
package auth

import kotlin.math.min

object LastCharExtractor : (MatchResult) -> String {
    override fun invoke(match: MatchResult): String {
        val value = match.value
        val n = value.length
        return value.substring(n - min(1, n))
    }
}
