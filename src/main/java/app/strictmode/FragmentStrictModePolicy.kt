/*
 * Holds policy flags and an insertion-ordered copy of the allowed violations.
 */
package app.strictmode

class FragmentStrictModePolicy(
    val flags: Set<*>,
    allowedViolations: Map<*, *>
) {

    val violationMap: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    init {
        // The map is copied entry by entry, so later edits to the passed map don't reach
        // violationMap.
        for ((key, value) in allowedViolations) {
            violationMap[key] = value
        }
    }

    companion object {
        @JvmField
        val DEFAULT_POLICY = FragmentStrictModePolicy(emptySet<Any>(), emptyMap<Any, Any>())
    }
}
