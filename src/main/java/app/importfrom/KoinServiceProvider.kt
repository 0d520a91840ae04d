/*
 * Fetches FlowService from Koin's global context on every call, so it can serve as a lazy
 * initializer.
 */
package app.importfrom

import flows.FlowService as FlowSharer
import org.koin.core.context.GlobalContext

internal object KoinServiceProvider : () -> FlowSharer {
    override fun invoke(): FlowSharer {
        return GlobalContext.get().get<FlowSharer>()
    }
}
