/*
 * Fetches FlowService from the global Koin container and throws IllegalStateException if Koin has
 * not been started.
 */
package app.coroutines

import flows.FlowService
import org.koin.core.context.GlobalContext

object SharedServiceProvider : () -> FlowService {
    override fun invoke(): FlowService {
        val application = checkNotNull(GlobalContext.getKoinApplicationOrNull()) {
            "KoinApplication has not been started"
        }
        return application.koin.get(FlowService::class, null) as FlowService
    }
}
