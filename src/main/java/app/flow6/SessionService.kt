package app.flow6

import androidx.lifecycle.ViewModel
import org.koin.core.Koin
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Gives each view model its own Koin scope, named after the view model and qualified by its class,
 * with the view model as the scope's source (so the scope resolves it as its EventEmitter and
 * ActionDispatcher).
 */
class SessionService(private val koin: Koin) {
    fun createScope(viewModel: ViewModel): Scope =
        koin.getOrCreateScope(viewModel.toString(), TypeQualifier(viewModel::class), viewModel)

    fun closeScope(viewModel: ViewModel) {
        koin.getScopeOrNull(viewModel.toString())?.close()
    }
}
