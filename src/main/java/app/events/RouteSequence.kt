package app.events

import kotlinx.parcelize.Parcelize

/**
 * Represents a batch of navigation events to execute sequentially.
 *
 * Useful for bulk navigation or stacked actions.
 */
@Parcelize
data class RouteSequence(
    val routes: List<Event>,
) : Event() {
    /**
     * Nested events keep their short forms, e.g. Sequence(routes=[Push(route=a, params=null)]).
     */
    override fun toString(): String = "Sequence(routes=$routes)"
}
