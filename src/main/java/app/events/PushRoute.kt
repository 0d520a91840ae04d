package app.events

import app.flow6.Shareable
import kotlinx.parcelize.Parcelize

/**
 * Represents a navigation event to push a new destination.
 *
 * @param route The name/key of the destination route
 * @param params Optional [Shareable] passed via [ParamsStorage]
 * @param clearBackStack When true, every entry below is popped from the back stack on arrival
 */
@Parcelize
data class PushRoute(
    val route: String,
    val params: Shareable? = null,
    val clearBackStack: Boolean? = null,
) : Event() {
    /**
     * Params are printed through their own toString, so the payload contents appear wherever this
     * event is logged.
     */
    override fun toString(): String = "Push(route=$route, params=$params)"
}
