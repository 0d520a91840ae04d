/*
 * Routes Unit through a Router to obtain an Event, and passes Lh.a0_2.ZERO to a target's d method.
 */
package app.util2

import kotlin.Unit
import app.events.Event
import app.events.Router

/**
 * Router and ZERO-value helpers.
 */
object MainRouteFactory {

    @JvmStatic
    fun Router<Unit>.routeUnit(): Event =
        route(Unit)

    @JvmStatic
    fun setZeroValue(target: Lh.u_2) = target.d(
        Lh.a0_2.ZERO,
    )
}
