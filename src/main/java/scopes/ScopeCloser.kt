package scopes

import androidx.lifecycle.ViewModel
import flows.FlowService

/**
 * Registered with the view model's addCloseable: when the view model is cleared, the scope the
 * service keeps for it is closed. The service is resolved only then if it was never used before.
 */
internal class ScopeCloser(
    private val service: Lazy<FlowService>,
    private val viewModel: ViewModel,
    private val label: Int,
) : AutoCloseable {
    override fun close() {
        service.value.closeScope(viewModel)
    }
}
