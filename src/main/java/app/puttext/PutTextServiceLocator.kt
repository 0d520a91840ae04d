/*
 * Fetches the FlowService from Koin's global context on every invocation.
 */
package app.puttext

import flows.FlowService as AppServices
import org.koin.core.context.GlobalContext

object PutTextServiceLocator : () -> AppServices {

    override operator fun invoke() = GlobalContext
        .get()
        .get<AppServices>()
}
