package app.experiments

import org.koin.core.Koin as FlowProvider
import org.koin.core.context.GlobalContext

/**
 * The global Koin, looked up on every call; nothing is cached.
 */
object FeatureServiceProvider : () -> FlowProvider {

    // Fails with "KoinApplication has not been started" when Koin is not running.
    override fun invoke(): FlowProvider = GlobalContext.get()
}
