/*
 * Fetches FlowService from the global Koin container each time it is invoked, so it can serve as a
 * lazy initializer.
 */
package paywall

import org.koin.core.context.GlobalContext
import flows.FlowService

object KoinServiceProvider : () -> FlowService {
    override fun invoke(): FlowService {
        val koin = GlobalContext.get()
        return koin.get<FlowService>()
    }
}
