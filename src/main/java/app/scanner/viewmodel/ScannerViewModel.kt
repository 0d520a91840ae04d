/*
 * Scanner screen view model that creates a Koin scope for itself and resolves its resources and
 * ComposedAction store from that scope. It mirrors the store's state into stateFlow through
 * ScannerStateCollector, forwards actions to the store and sends one-off events through effects.
 * The first init must resolve store before the second init binds state backup and collection.
 */
package app.scanner.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.ui.ContextCallback
import app.events.Event
import app.events.EventEmitter
import app.events.SharedEventEmitter as SharedEventEpmitter
import app.geometry.ContextHolder
import app.geometry.ScannerScreenState
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.nativehandle.ScanListCloseable
import app.camera2.ComposedAction
import app.util2.bindStateBackup
import app.util2.bindStore
import com.quarinix.feature.scanner.api.ScannerScreenParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

class ScannerViewModel(
    params: ScannerScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(), EventEmitter, ActionDispatcher {
    val effects = SharedEventEpmitter()
    val resources: ContextHolder

    val store: ComposedAction

    init {
        // Both lazies skip locking; each is created and read at once inside this constructor.
        val scopeProviderLazy = lazy(LazyThreadSafetyMode.NONE, KoinScannerProvider)
        // Registered with addCloseable, so it is closed when the view model is cleared.
        addCloseable(ScanListCloseable(scopeProviderLazy, this, 1))
        val value = scopeProviderLazy.value
        // The scope is keyed by this instance's toString() and declares params so scoped
        // definitions can inject them.
        val scopeLazy = lazy(LazyThreadSafetyMode.NONE) { value.createScope(toString(), TypeQualifier(ScannerViewModel::class), this@ScannerViewModel).apply { declare(params) } }
        resources = (scopeLazy.value as Scope).get()
        store = (scopeLazy.value as Scope).get()
    }

    val stateFlow = MutableStateFlow(
        ScannerScreenState(true, true, false, false, null, null, null, null, false, null)
    )

    init {
        bindStateBackup(
            savedStateHandle,
            store,
            null,
            ContextCallback(params, 4)
        )
        bindStore(store, viewModelScope)
        store.stateFlow()
            .onEach(ScannerStateCollector(this)::collect)
            .launchIn(viewModelScope)
    }

    override suspend fun emit(event: Event): Any? = effects.emit(event)

    override fun asFlow(): SharedFlow<Event> {
        @Suppress("UNCHECKED_CAST")
        return effects.asFlow() as SharedFlow<Event>
    }

    override fun dispatch(action: Action) {
        // Every action is handled by the store; the view model keeps no reducer of its own.
        store.dispatch(action)
    }
}
