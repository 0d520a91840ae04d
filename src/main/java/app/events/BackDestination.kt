package app.events

import kotlinx.parcelize.Parcelize

/**
 * Navigation event that goes back one destination.
 */
@Parcelize
object BackDestination : Event() {
    override fun toString(): String = "Back"
}
