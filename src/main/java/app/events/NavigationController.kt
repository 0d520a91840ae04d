package app.events

/**
 * Carries out navigation [Event]s ([PushRoute], [PopRoute], [BackDestination], [RouteSequence]).
 */
interface NavigationController {
    fun navigate(route: Event)
}
