package app.experiments

import di.FlowProvider
import org.koin.core.context.GlobalContext

/**
 * Looks up FlowProvider in global Koin on every call; nothing is cached.
 */
object FeatureServiceProvider : () -> FlowProvider {

    // Fails with "KoinApplication has not been started" when Koin is not running.
    override fun invoke(): FlowProvider = GlobalContext.get().get()
}
