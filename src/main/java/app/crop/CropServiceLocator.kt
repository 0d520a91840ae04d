/*
 * Fetches the FlowService from Koin's global context on every invocation.
 */
package app.crop

import flows.FlowService as AppServices
import org.koin.core.context.GlobalContext

object CropServiceLocator : () -> AppServices {

    override operator fun invoke() = GlobalContext
        .get()
        .get<AppServices>()
}
