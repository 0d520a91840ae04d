package app.settings3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.viewModelKey
import app.di.DependencyScope
import app.events.Event
import app.events.EventEmitterDelegate
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.scanlist.DependencyProvider
import app.scanlist.ServiceCloseable
import app.settings.DateFormatHolder
import app.settings.LoadingState
import app.settings.SettingsScreenState
import app.settings2.SettingsFlow
import app.util2.bindStateBackup
import app.util2.bindToScope
import com.quarinix.feature.settings.api.SettingsScreenParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

public class SettingsViewModel(
    params: SettingsScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(), SharedEventEmitter, ActionDispatcher {
    val eventEmitter = EventEmitterDelegate()
    val repository: DateFormatHolder
    val useCase: SettingsFlow
    val uiState: MutableStateFlow<SettingsScreenState>

    init {
        // Unsynchronized lazy, read right here on the constructing thread.
        val featureService = lazy(LazyThreadSafetyMode.NONE, FeatureServiceProvider)
        // Registered as a closeable so it is closed when the ViewModel is cleared.
        addCloseable(ServiceCloseable(featureService, this, 2))
        val service = featureService.value
        val scope = lazy(LazyThreadSafetyMode.NONE, DependencyProvider(this, service, 2))
        // Both reads of scope.value return the same cached instance.
        val repositoryScope: DependencyScope = scope.value
        this.repository = repositoryScope.get(DateFormatHolder::class, null) as DateFormatHolder
        val useCaseScope: DependencyScope = scope.value
        this.useCase = useCaseScope.resolve(SettingsFlow::class, viewModelKey(this), null) as SettingsFlow
        // Starts in LoadingState with every other field empty until the flow emits.
        this.uiState = MutableStateFlow(
            SettingsScreenState(LoadingState, false, null, false, null, false, null, null, null, null, false, null, null, null)
        )
        // Phase 0 makes the backup factory produce a ResetSettingsAction.
        bindStateBackup(savedStateHandle, this.useCase, factory = SettingsScreenFactory(params, 0))
        bindToScope(this.useCase, viewModelScope)
        // Each flow state is rebuilt into uiState; collection ends when viewModelScope is
        // cancelled on clear.
        this.useCase.states().onEach(SettingsStateBuilder(this)).launchIn(viewModelScope)
    }

    override suspend fun sendEvent(event: Event) = eventEmitter.sendEvent(event)

    override val events: SharedFlow<Event>
        get() = eventEmitter.events

    override fun dispatch(action: Action) {
        // Actions pass unchanged to the settings flow.
        this.useCase.handle(action)
    }
}
