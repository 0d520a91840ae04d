/*
 * Wraps a single navigation result value, which may be null.
 */
package app.events

data class NavigationResult(
    val value: Any?,
)
