package app.events

import kotlinx.parcelize.Parcelize

/**
 * Represents a navigation event to pop the current destination.
 *
 * @param route The [PushRoute] representing the destination after popping
 * @param popInclusive Whether the destination of [route] is popped as well
 */
@Parcelize
data class PopRoute(
    val route: PushRoute,
    val popInclusive: Boolean = false,
) : Event() {
    /**
     * Uses the short name Pop, so logs and sequence output show it as Pop(...).
     */
    override fun toString(): String = "Pop(route=$route, popInclusive=$popInclusive)"
}
