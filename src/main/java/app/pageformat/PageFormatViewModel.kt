/*
 * Hosts the page-format screen. A string provider and a PageFormatStore are resolved from a Koin
 * scope tied to this view model. The store is bound to saved state, started, and its layout state
 * is republished as PageFormatScreenState. The view model also acts as navigation emitter, Int
 * event stream and action dispatcher, forwarding to a shared emitter, a shared stream and the
 * store. Init order matters: fields are resolved and stateFlow created before the store starts and
 * is observed.
 */
package app.pageformat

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
import document.ScrollState as ScrollPosition
import kotlinx.coroutines.flow.SharedFlow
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
    val actionsHolder = SharedEventStream<Int>()
    val stringProvider: StringProvider
    val store: PageFormatStore
    val stateFlow: MutableStateFlow<PageFormatScreenState>

    init {
        // ServiceLocator is the initializer, so the global lookup runs only when value is first
        // read.
        val services = lazy(LazyThreadSafetyMode.NONE, ServiceLocator)
        // Registered before the scope exists, so clearing the view model closes the scope created
        // below.
        addCloseable { services.value.closeScope(this) }
        val scope = lazy(LazyThreadSafetyMode.NONE) { services.value.createScope(this) }

        stringProvider = scope.value.get(StringProvider::class, null)
        // The store receives this view model as its Koin parameter.
        store = scope.value.get(PageFormatStore::class, null) { org.koin.core.parameter.parametersOf(this) }

        val screenState = PageFormatScreenState(
            pages = persistentListOf(),
            pageCounter = null,
            hasApplyFilterToAllPages = true,
            scrollState = ScrollPosition(0),
            selectedFormat = null,
        )

        // Starts empty, with no pages or counter, until PageFormatStateUpdater emits the first
        // mapped state.
        stateFlow = MutableStateFlow(screenState)

        // Kind 1 builds the starting action from params (kind 0 is the signature screen's).
        bindStateBackup(
            savedStateHandle,
            store,
            initialAction = PageFormatProvider(params, 1) as () -> Action,
        )

        // Both start and the observer below use viewModelScope, which is cancelled when the view
        // model is cleared.
        store.start(viewModelScope)

        store.stateFlow().onEach(PageFormatStateUpdater(this)).launchIn(viewModelScope)
    }

    @Suppress("UNCHECKED_CAST")
    override fun asFlow() =
        navigation.events.asSharedFlow() as SharedFlow<app.events.Event>

    override suspend fun emit(value: Int) {
        actionsHolder.emit(value)
    }

    override suspend fun emit(action: app.events.Event) {
        navigation.emit(action)
    }

    /**
     * Despite its name, this returns the Int event stream as a SharedFlow.
     */
    @Suppress("UNCHECKED_CAST")
    override fun asStateFlow() =
        actionsHolder.events.asSharedFlow() as SharedFlow<Int>

    /**
     * Actions go straight to the store.
     */
    override fun dispatch(action: Action) =
        store.dispatch(action)
}
