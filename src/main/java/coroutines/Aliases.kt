package coroutines

/** The app's dispatchers, as ViewModelFactoryProvider names them. */
typealias AppDispatchers = app.flow6.Constants
