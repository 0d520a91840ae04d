package app.events

/**
 * Stores temporary parameters for navigation routes.
 *
 * [values] is a map of route keys to [Shareable] parameters.
 * Params are stored keyed by route and can be retrieved in Composable screens via [RouteParams].
 */
class ParamsStorage(
    val values: MutableMap<String, Any?> = LinkedHashMap(),
)
