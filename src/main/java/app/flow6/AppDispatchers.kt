package app.flow6

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

typealias AppDispatchers = app.coroutines.AppDispatchers

/** The app's dispatchers, as the screens' service definitions create them. */
class AppDispatchersImpl : AppDispatchers {
    override val io: CoroutineDispatcher = Dispatchers.IO
}
