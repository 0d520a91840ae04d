/*
 * Looks up the ShareHandler from the root scope of the globally started Koin application. The view
 * model uses this object as the initializer of a lazy value.
 */
package app.textrecognizer

import flows.FlowService as ShareHandler
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
internal object ScreenDependency : () -> ShareHandler {
    override fun invoke(): ShareHandler {
        // Fails with IllegalStateException if Koin was not started before the first lookup.
        val application: KoinApplication = GlobalContext.getKoinApplicationOrNull() ?: error("KoinApplication has not been started")
        return (application.koin as Koin)
            .scopeRegistry.rootScope
            .get(
                ShareHandler::class,
                null
            ) as ShareHandler
    }
}
