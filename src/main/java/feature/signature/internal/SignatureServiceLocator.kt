package feature.signature.internal

import flows.FlowService
import org.koin.core.context.GlobalContext

/**
 * Resolves [FlowService] from the global Koin context.
 */
internal object SignatureServiceLocator : () -> FlowService {
    /**
     * Throws if Koin was not started or no FlowService is registered there.
     */
    override fun invoke(): FlowService {
        return GlobalContext.get().get<FlowService>()
    }
}
