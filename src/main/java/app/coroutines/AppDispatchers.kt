package app.coroutines

/** The actors' dispatchers are the first commit's app.flow6.Constants (its io: Dispatchers.IO). */
typealias AppDispatchers = app.flow6.Constants
