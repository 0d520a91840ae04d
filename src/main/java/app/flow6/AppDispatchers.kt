package app.flow6

typealias AppDispatchers = Constants

/** The app's dispatchers, as the screens' service definitions create them (Constants' io). */
class AppDispatchersImpl : Constants
