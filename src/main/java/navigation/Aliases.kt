package navigation

// A screen view model's event channels, as ViewModelFactoryProvider names them: its results to the
// screen that opened it and its navigation.

typealias EventDispatcher = app.events.EventStream<Any?>

typealias NavigationDispatcher = app.events.EventEmitter
