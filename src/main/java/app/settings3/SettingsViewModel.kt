/*
 * Wires the settings screen to a scoped settings store. The init block creates a Koin scope
 * through the FeatureService and takes the DateFormatHolder and the SettingsFlow store from it. It
 * then starts uiState in a loading state and ties the store to saved state and to viewModelScope.
 * Each store state goes through SettingsStateBuilder into uiState, while UI actions travel the
 * other way through dispatch.
 */
package app.settings3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.koin.core.scope.Scope as DependencyScope
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.settings.DateFormatHolder
import app.settings.LoadingState
import app.settings.SettingsScreenState
import app.settings2.SettingsFlow
import app.util2.bindStateBackup
import app.util2.bindToScope
import com.quarinix.feature.settings.api.SettingsScreenParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf
import app.settings2.SettingsState

public class SettingsViewModel(
    params: SettingsScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {
    val repository: DateFormatHolder
    val useCase: SettingsFlow
    val uiState: MutableStateFlow<SettingsScreenState>

    init {
        // NONE skips locking; the value is read straight away on the lines below.
        val featureService = lazy(LazyThreadSafetyMode.NONE, FeatureServiceProvider)
        // Registered as a closeable so this view model's scope is closed when it is cleared.
        addCloseable { featureService.value.closeScope(this) }
        val service = featureService.value
        // The same lazy is read twice below, so both lookups share one created scope.
        val scope = lazy(LazyThreadSafetyMode.NONE) { service.createScope(this) }
        val repositoryScope: DependencyScope = scope.value
        this.repository = repositoryScope.get(DateFormatHolder::class, null) as DateFormatHolder
        val useCaseScope: DependencyScope = scope.value
        // The store is scoped: the scope belongs to this instance alone.
        this.useCase = useCaseScope.get(SettingsFlow::class, null) { parametersOf(this) } as SettingsFlow
        // This all-default state has loading, false flags and nulls. It is shown until the store
        // emits its first state.
        this.uiState = MutableStateFlow(
            SettingsScreenState(LoadingState, false, null, false, null, false, null, null, null, null, false, null, null, null)
        )
        // Phase 0 makes the factory return ResetSettingsAction rather than an initial state. That
        // result is cast to Action.
        bindStateBackup(savedStateHandle, this.useCase, initialAction = { SettingsScreenFactory(params, 0)() as Action })
        bindToScope(this.useCase, viewModelScope)
        // This must come after repository and uiState are assigned, because SettingsStateBuilder
        // reads both. Each emitted state is cast to SettingsState.
        this.useCase.stateFlow().onEach { SettingsStateBuilder(this)(it as SettingsState) }.launchIn(viewModelScope)
    }

    /**
     * Forwards the action unchanged to the scoped store.
     */
    override fun dispatch(action: Action) {
        this.useCase.dispatch(action)
    }
}
