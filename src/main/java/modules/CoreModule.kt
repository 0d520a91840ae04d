package modules

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The cropping screen's core bindings: the dispatcher its image work runs on. */
class CoreModule {
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
