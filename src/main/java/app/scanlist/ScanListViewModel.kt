/*
 * Drives the scan list screen. Actions go to a DocumentActionFlow, whose state stream is mapped
 * into ScanListScreenState and, separately, into a stream of paged items. The flow, a
 * ContextHolder and a DocumentGateway all come from one Koin scope created for this view model and
 * closed when it is cleared.
 */
package app.scanlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.flow6.SessionService as CoreService
import app.dialog.DeleteDialogState
import app.document.actions.DocumentActionFlow
import app.document.actions.ReorderPagesAction
import gateway.DocumentGateway
import app.events.EventEmitter
import app.events.SharedEventEmitter
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.scanlist.ui.ContextHolder
import app.scanlist.ui.EmptyDocument
import app.scanlist.ui.ScanListScreenState
import app.scanlist.ui.Visible as VisibleState
import sorting.SortOption
import app.state.StateBinder
import app.util2.bindStateBackup
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.scanlist.api.ScanListScreenParams
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.scope.Scope

/**
 * The opt-in is needed because flatMapLatest, used for the paging stream, is an experimental
 * coroutines API.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ScanListViewModel(
    params: ScanListScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {

    private val contextHolder: ContextHolder

    internal val interactor: DocumentActionFlow

    private val router: DocumentGateway

    /**
     * Starts with a blank default state and is replaced as a whole each time the interactor emits.
     */
    val uiState: MutableStateFlow<ScanListScreenState>

    val paginationState: MutableStateFlow<PagingData<Any>>

    /**
     * Screen actions are not handled here: each one is forwarded unchanged to the interactor,
     * whose state then flows back through the collectors below.
     */
    override fun dispatch(action: Action) {
        interactor.dispatch(action)
    }

    init {
        // NONE skips synchronization; the service is resolved on the next lines anyway, and
        // CoreServiceProvider throws if Koin has not been started.
        val serviceLazy = lazy(LazyThreadSafetyMode.NONE, CoreServiceProvider)
        // This is registered so that clearing the view model closes the scope created for it; by
        // then serviceLazy already holds the same service that created the scope.
        addCloseable { serviceLazy.value.closeScope(this) }
        val service: CoreService = serviceLazy.value
        // The scope is built by the first of the three lookups below and reused for the other two,
        // so all three dependencies share one scope.
        val scopeLazy: Lazy<Scope> = lazy(LazyThreadSafetyMode.NONE) { service.createScope(this) }

        contextHolder = scopeLazy.value.get(ContextHolder::class, null)
        interactor = scopeLazy.value.get(DocumentActionFlow::class, null, null)
        router = scopeLazy.value.get(DocumentGateway::class, null)

        uiState = MutableStateFlow(
            ScanListScreenState(
                isEditingItemName = false,
                editedItemName = null,
                deleteDialogState = null,
                itemMenuState = EmptyDocument,
                isOverlayProgressVisible = false,
                sortingText = "",
                isSortingDesc = false,
                sortingSheetState = null,
                isDocumentGridEnabled = false,
                migrationSheetProgress = null,
            )
        )

        paginationState = MutableStateFlow(PagingData.empty())

        // The lambda gets its action from ScanListFactory with kind 0, which returns a
        // NoOpDocumentAction; the cast to Action holds only for that kind.
        bindStateBackup(savedStateHandle, interactor, null) { ScanListFactory(params, 0)() as Action }
        StateBinder.bind(interactor, viewModelScope)

        // Each interactor state becomes one complete screen state; the collector runs in
        // viewModelScope and stops when the view model is cleared.
        interactor.stateFlow()
            .onEach {
                val context = contextHolder.context
                val isEditingItemName = it.nameEditState != null
                val editedItemName = it.nameEditState?.editedName

                // A dialog exists only while a document is marked for removal; its message formats
                // the document's name into the string resource.
                val itemForRemoval = it.itemForRemoval?.let { document ->
                    DeleteDialogState(
                        title = context.getString(2131887225),
                        message = context.getString(
                            2131887224,
                            document.name,
                        ),
                        okButton = context.getString(2131887095),
                        action = ReorderPagesAction.INSTANCE,
                    )
                }

                // With no document selected the menu falls back to EmptyDocument; isForDocument is
                // true only for items of Document type.
                val itemForMenu = it.itemForMenu?.let { document ->
                    VisibleState(
                        title = document.name,
                        isForDocument = document.type == DocumentStorageItemType.Document,
                        documentSummary = document,
                    )
                } ?: EmptyDocument

                val sottingType = it.sortingType
                // The when covers all three sorting types with no else branch, so a new
                // DocumentSortingType value would not compile here until it is given a string.
                val sortingItemName = context.getString(
                    when (sottingType) {
                        DocumentSortingType.Name ->
                            2131887189

                        DocumentSortingType.DateCreated ->
                            2131887188

                        DocumentSortingType.DateOpened ->
                            2131887187
                    }
                )
                val isSortingDesc = it.isSortingDesc
                // The sheet state carries the current type and direction only while
                // hasSortingSheet is true; otherwise it is null.
                val sortingOption = if (it.hasSortingSheet) {
                    SortOption(
                        mode = sottingType,
                        isReversed = isSortingDesc,
                    )
                } else null

                // Migration progress is scaled by 100 and truncated toward zero, so 0.427 becomes
                // 42, and a null progress stays null.
                uiState.emit(
                    ScanListScreenState(
                        isEditingItemName = isEditingItemName,
                        editedItemName = editedItemName,
                        deleteDialogState = itemForRemoval,
                        itemMenuState = itemForMenu,
                        isOverlayProgressVisible = it.isCheckingSubscription,
                        sortingText = sortingItemName,
                        isSortingDesc = isSortingDesc,
                        sortingSheetState = sortingOption,
                        isDocumentGridEnabled = it.isDocumentGridEnabled,
                        migrationSheetProgress = it.migrationSheetProgress?.let { progress ->
                            (progress * 100).toInt()
                        },
                    )
                )
            }
            .launchIn(viewModelScope)

        // A fresh paging stream is built for every new state and cached in the view model scope.
        interactor.stateFlow()
            .flatMapLatest { state -> router.observeItems(state) }
            .cachedIn(viewModelScope)
            .onEach { paginationState.emit(it) }
            .launchIn(viewModelScope)
    }
}
