package scopes

import androidx.lifecycle.ViewModel
import flows.FlowService
import org.koin.core.scope.Scope

/**
 * The lazy initializer of a view model's Koin scope: the service makes, or finds, the scope that
 * belongs to [viewModel]. The label names the view model kind (11 auth done, 12 e-mail sign-in) and
 * has to match its [ScopeCloser]'s; the scope itself is keyed by the instance.
 */
internal class ScopeFactory(
    private val viewModel: ViewModel,
    private val service: FlowService,
    private val label: Int,
) : () -> Scope {
    override fun invoke(): Scope = service.getScope(viewModel)
}
