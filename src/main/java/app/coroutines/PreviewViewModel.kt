/*
 * Backs the preview screen. It opens a dependency scope from FlowService, takes the screen context
 * and a ScopedBlockFlow store from that scope, and mirrors the store's state into a UI state flow.
 * Actions reach the store through dispatch. The store's state is tied to the SavedStateHandle and
 * started with a factory-built initial action. Each store emission is mapped in viewModelScope
 * into a PreviewScreenState, with the page title and the delete dialog texts resolved from the
 * context's string resources. The scope is closed when the view model is cleared.
 */
package app.coroutines

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarinix.feature.preview.api.PreviewScreenFactory
import com.quarinix.feature.preview.api.PreviewScreenParams
import app.dialog.DeleteDialogState
import document.AddPageState
import document.DocumentNameState
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.mvi.bindStateBackup
import app.mvi.start
import app.preview.PreviewScreenContext
import app.preview.PreviewScreenState
import org.koin.core.parameter.parametersOf
import preview.DeleteAction
import preview.DeleteDialogState as DeletionCase
import preview.ScopedBlockFlow
import preview.currentPage

class PreviewViewModel(
    params: PreviewScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(),
    EventEmitter by SharedEventEmitter(),
    EventStream<Int> by SharedEventStream(),
    ActionDispatcher {

    /**
     * Its context resolves every string resource used while mapping store state.
     */
    val pageRepository: PreviewScreenContext
    /**
     * Holds the screen's state and receives every dispatched action.
     */
    val store: ScopedBlockFlow

    /**
     * Holds defaults until the first store emission, then is replaced on each emission.
     */
    val uiState: MutableStateFlow<PreviewScreenState>

    init {
        // Read right below, so the service already exists by the time the close hook runs.
        val serviceLazy = lazy(LazyThreadSafetyMode.NONE, SharedServiceProvider)
        // Registered before the scope is created. When the view model is cleared, it closes the
        // scope keyed by this instance.
        addCloseable { serviceLazy.value.closeScope(this) }
        val service = serviceLazy.value
        val scopeLazy = lazy(LazyThreadSafetyMode.NONE) { service.createScope(this) }
        // Both lookups go through the one scope that scopeLazy creates for this view model.
        pageRepository = scopeLazy.value.get(PreviewScreenContext::class, null) as PreviewScreenContext
        val scope = scopeLazy.value
        // The store receives this view model as its injection parameter.
        store = scope.get(ScopedBlockFlow::class, null) { parametersOf(this) } as ScopedBlockFlow
        // The slots follow the same order as the mapping below. Apply-to-all starts true, and both
        // the processing flag and the enabled flag start false, so the controls stay disabled
        // until the first emission.
        uiState = MutableStateFlow(
            PreviewScreenState(
                DocumentNameState(),
                0,
                null,
                emptyList(),
                null,
                AddPageState(false),
                false,
                true,
                null,
                false,
                null,
                false,
                false,
            ),
        )

        // initialAction is a lambda, so PreviewScreenFactory runs only when bindStateBackup
        // invokes it. Its result is cast to Action.
        bindStateBackup(savedStateHandle, store, initialAction = { PreviewScreenFactory(params, 1).invoke() as Action })

        // The store's work runs in viewModelScope and is cancelled along with it.
        store.start(viewModelScope)

        store
            .stateFlow()
            .onEach { state ->
                val selectedPage = state.currentPage()
                // A title exists only with two or more pages and a selected page found in the
                // list. For example, selecting the second of three pages gives index 1, formatted
                // with 2 and 3.
                val pageTitle = state.pages.takeIf { it.size > 1 }
                    ?.let {
                        val id = pageRepository.context
                        it.indexOfFirst { it.page.id == selectedPage?.id }
                            .takeIf { index -> index != -1 }
                            ?.let { index -> id.getString(2131887059, index + 1, state.pages.size) }
                    }

                // Every store emission rebuilds the whole UI state. The filter sheet's
                // apply-to-all switch needs more than one page, and the controls are enabled
                // exactly while nothing is in progress.
                uiState.emit(
                    PreviewScreenState(
                        state.documentNameState,
                        state.scrollToIndex,
                        selectedPage,
                        state.pages,
                        pageTitle,
                        state.addPageState,
                        state.pages.size > 1,
                        state.applyFilterToAllPages,
                        selectedPage?.filter,
                        state.hasFilterSheet,
                        state.deleteDialogState
                            ?.let { deletionCase ->
                                val id = this.pageRepository.context
                                // This when is exhaustive over DeletionCase, so a new case must be
                                // added here. Only deleting the whole document passes an argument,
                                // which is the page count.
                                when (deletionCase) {
                                    DeletionCase.DeleteWholeDocument -> DeleteDialogState(
                                        id.getString(2131887050, state.pages.size),
                                        id.getString(2131887049),
                                        id.getString(2131886202),
                                        DeleteAction(deletionCase),
                                    )
                                    DeletionCase.DiscardAllChanges -> DeleteDialogState(
                                        id.getString(2131887063),
                                        id.getString(2131887060),
                                        id.getString(2131887098),
                                        DeleteAction(deletionCase),
                                    )
                                    DeletionCase.DeleteOnePageDocument -> DeleteDialogState(
                                        id.getString(2131887048),
                                        id.getString(2131887047),
                                        id.getString(2131886202),
                                        DeleteAction(deletionCase),
                                    )
                                    DeletionCase.DeletePage -> DeleteDialogState(
                                        id.getString(2131887045),
                                        id.getString(2131887044),
                                        id.getString(2131886202),
                                        DeleteAction(deletionCase),
                                    )
                                }
                            },
                        state.isProcessing,
                        !state.isProcessing,
                    ),
                )
            }.launchIn(
                viewModelScope,
            )
    }

    /**
     * Forwards each action unchanged. Its effects come back through the stateFlow collector above.
     */
    override fun dispatch(action: Action) = store.dispatch(action)
}
