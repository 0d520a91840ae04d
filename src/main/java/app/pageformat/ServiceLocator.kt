/*
 * Fetches the FlowService instance from Koin's global container on every invocation.
 */
package app.pageformat

import flows.FlowService as AppServices
import org.koin.core.context.GlobalContext

object ServiceLocator : () -> AppServices {
    override fun invoke(): AppServices {
        return GlobalContext.get().get<AppServices>()
    }
}
