/*
 * Fetches the FeatureService from the global Koin container on each call, so it can serve as a
 * lazy initializer.
 */
package app.settings3

import flows.FlowService as FeatureService
import org.koin.core.context.GlobalContext

object FeatureServiceProvider : () -> FeatureService {

    override fun invoke(): FeatureService {
        return GlobalContext.get().get<FeatureService>()
    }
}
