package app.pageformat

import app.di.ServicesCloser
import app.di.ViewModelScopeProvider
import app.di.viewModelQualifier
import app.document.view.PageFormatScreenState
import app.document.view.StringProvider
import app.events.BackDestination
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.mvi.bindStateBackup
import app.mvi.start
import app.pageformat.store.PageFormatStore
import app.pager.ScrollPosition
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PageFormatViewModel(
    params: PageFormatScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), EventEmitter, EventStream<Int>, ActionDispatcher {
    val navigation = SharedEventEmitter()
    val actionsHolder = SharedEventStream()
    val stringProvider: StringProvider
    val store: PageFormatStore
    val stateFlow: MutableStateFlow<PageFormatScreenState>

    init {
        // NONE skips locking, so these lazy values must be read from a single thread.
        val services = lazy(LazyThreadSafetyMode.NONE, ServiceLocator)
        // Registered through addCloseable, so it is closed when the ViewModel is cleared.
        addCloseable(ServicesCloser(services, this))
        val scope = lazy(LazyThreadSafetyMode.NONE, ViewModelScopeProvider(this, services.value))

        stringProvider = scope.value.get(StringProvider::class, null)
        store = scope.value.get(PageFormatStore::class, viewModelQualifier(this), null)

        // Placeholder until the store emits: empty pages, no subtitle, first page selected.
        val screenState = PageFormatScreenState(
            pages = persistentListOf(),
            subtitle = null,
            hasApplyFilterToAllPages = true,
            scrollState = ScrollPosition(0),
            selectedPageFormat = null,
        )

        stateFlow = MutableStateFlow(screenState)

        // Kind 0 makes the factory produce a SignatureScreen, not state built from params.
        bindStateBackup(
            savedStateHandle,
            store,
            stateFactory = PageFormatProvider(params, 0),
        )

        store.start(viewModelScope)

        // Each store state is mapped to screen state and emitted; collection stops when
        // viewModelScope is cancelled.
        store.stateFlow().onEach(PageFormatStateUpdater(this)).launchIn(viewModelScope)
    }

    override fun asFlow() =
        navigation.events.asSharedFlow()

    /**
     * Values emitted here are read through asStateFlow, not asFlow, which carries navigation
     * events.
     */
    override suspend fun emit(value: Int) {
        actionsHolder.emit(value)
    }

    override suspend fun send(action: BackDestination) {
        navigation.send(action)
    }

    override fun asStateFlow() =
        actionsHolder.events.asSharedFlow()

    override fun dispatch(action: Action) =
        store.dispatch(action)
}
