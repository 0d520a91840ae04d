package app.coroutines

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarinix.feature.preview.api.PreviewScreenFactory
import com.quarinix.feature.preview.api.PreviewScreenParams
import di.ScopeFactory
import di.ServiceCloser
import app.dialog.DeleteDialogState
import document.AddPageState
import document.DocumentNameState
import app.events.Event
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.preview.PreviewScreenContext
import app.preview.PreviewScreenState
import preview.DeleteAction
import store.DeletionCase
import preview.ScopedBlockFlow
import util.ScopeBinder
import app.util2.StateMachineStep
import util.bindStateBackup

/**
 * Maps store state into PreviewScreenState and forwards events, page indexes and actions.
 */
class PreviewViewModel(
    params: PreviewScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(),
    EventEmitter,
    EventStream<Int>,
    ActionDispatcher {

    val eventProcessor = SharedEventEmitter()

    val pageProcessor = SharedEventStream<Int>()
    val pageRepository: PreviewScreenContext
    val store: ScopedBlockFlow

    val uiState: MutableStateFlow<PreviewScreenState>

    init {
        // LazyThreadSafetyMode.NONE skips locking. The value is forced on the next lines, during
        // construction.
        val serviceLazy = lazy(LazyThreadSafetyMode.NONE, SharedServiceProvider)
        // Registered closeables are closed when the ViewModel is cleared.
        addCloseable(ServiceCloser(serviceLazy, this, 16))
        val service = serviceLazy.value
        val scopeLazy: Lazy<Ji.a_2> = lazy(LazyThreadSafetyMode.NONE, ScopeFactory(this, service, 16))
        pageRepository = scopeLazy.value.a(PreviewScreenContext::class, null) as PreviewScreenContext
        val scope = scopeLazy.value
        store = scope.d(ScopedBlockFlow::class, R6.i4_2.c(this), null) as ScopedBlockFlow
        // A placeholder state with no pages that is not interactive. It stays in place until the
        // store first emits.
        uiState = MutableStateFlow(
            PreviewScreenState(
                documentNameState = DocumentNameState(),
                scrollToIndex = 0,
                selectedPage = null,
                pageElements = wh.g_2.c,
                pageTitle = null,
                addPageState = AddPageState(enabled = false),
                showBottomSheet = false,
                bottomSheetEnabled = true,
                effect = null,
                showFilterSheet = false,
                deleteDialogState = null,
                isInProgress = false,
                isInteractive = false,
            ),
        )

        // Links the store state to savedStateHandle, using an initial state built from params.
        bindStateBackup(savedStateHandle, store, initialState = PreviewScreenFactory(params, 1))

        ScopeBinder.bind(store, viewModelScope)

        store
            .stateFlow()
            .onEach { state ->
                val selectedPage = StateMachineStep.selectedPage(state)
                // The title appears only when there is more than one page. It is null when no page
                // is selected or the selected id is not found. For example, the second of 5 pages
                // formats with 2 and 5.
                val pageTitle = state.pages.takeIf { it.size > 1 }
                    ?.let {
                        val id = pageRepository.context
                        it.indexOfFirst { it.page.id == StateMachineStep.selectedPage(state)?.id }
                            .takeIf { index -> index != -1 }
                            ?.let { index -> id.getString(2131887059, index + 1, state.pages.size) }
                    }

                // Every store emission rebuilds the whole UI state. showBottomSheet needs more
                // than one page, and isInteractive is always the opposite of isInProgress.
                uiState.emit(
                    PreviewScreenState(
                        documentNameState = state.documentNameState,
                        scrollToIndex = state.scrollToIndex,
                        selectedPage = selectedPage,
                        pageElements = S6.K6_2.c(state.pages.map { it }),
                        pageTitle = pageTitle,
                        addPageState = state.addPageState,
                        showBottomSheet = state.pages.size > 1,
                        bottomSheetEnabled = state.applyFilterToAllPages,
                        effect = StateMachineStep.selectedPage(state)?.filter,
                        showFilterSheet = state.hasFilterSheet,
                        deleteDialogState = state.deleteDialogState
                            ?.let { deletionCase ->
                                val id = this.pageRepository.context
                                // This when is exhaustive over DeletionCase, so a new case must be
                                // added here. Only MultiplePages passes an argument, which is the
                                // page count.
                                when (deletionCase) {
                                    DeletionCase.MultiplePages -> DeleteDialogState(
                                        id.getString(2131887050, state.pages.size),
                                        id.getString(2131887049),
                                        id.getString(2131886202),
                                        DeleteAction(deletionCase),
                                    )
                                    DeletionCase.RealPage -> DeleteDialogState(
                                        id.getString(2131887063),
                                        id.getString(2131887060),
                                        id.getString(2131887098),
                                        DeleteAction(deletionCase),
                                    )
                                    DeletionCase.ScannedPage -> DeleteDialogState(
                                        id.getString(2131887048),
                                        id.getString(2131887047),
                                        id.getString(2131886202),
                                        DeleteAction(deletionCase),
                                    )
                                    DeletionCase.TextPage -> DeleteDialogState(
                                        id.getString(2131887045),
                                        id.getString(2131887044),
                                        id.getString(2131886202),
                                        DeleteAction(deletionCase),
                                    )
                                }
                            },
                        isInProgress = state.isProcessing,
                        isInteractive = !state.isProcessing,
                    ),
                )
            }.launchIn(
                viewModelScope,
            )
    }

    /**
     * Exposes a read-only view of the page index events.
     */
    override fun asFlow(): SharedFlow<Int> = pageProcessor.events.asSharedFlow()

    override suspend fun emit(value: Int) = pageProcessor.emit(value)

    override suspend fun processEvent(event: Event) = eventProcessor.processEvent(event)

    override fun getEventFlow(): SharedFlow<Event> = eventProcessor.events.asSharedFlow()

    /**
     * Actions go directly to the store without any filtering.
     */
    override fun dispatch(action: Action) = store.process(action)
}
