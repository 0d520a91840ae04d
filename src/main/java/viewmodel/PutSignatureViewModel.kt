/*
 * Builds the put-signature screen state from a PutSignatureFlow store and hands every screen
 * action to it. The first init opens a Koin scope from PutTextServiceLocator and takes the context
 * holder and the store from it. The property initializer and the second init then run in the order
 * they are written, so the store exists before it is bound and `state` exists before the
 * collection emits into it. Each store state is rebuilt into a PutSignatureScreenState with
 * localized strings. The scope is closed when the view model is cleared.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.ProcessingDoneAction
import app.dialog.DeleteDialogState
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.puttext.PutTextServiceLocator
import app.signature2.ContextHolder
import app.signature2.PutSignatureScreenState
import app.signature3.DeleteSignature
import app.signature3.PutSignatureControlDefaults
import app.signature3.PutSignatureFlow
import app.util2.bind
import app.util2.bindStateBackup
import app.util2.toPageList
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import com.quarinix.scanner.R
import document.ScrollToIndex
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf

/**
 * The put-signature screen's view model (ModuleDefinitions 7): its store comes from the view
 * model's Koin scope, and each store state becomes the screen state, each page with the
 * signatures placed on it.
 */
class PutSignatureViewModel(
    params: PutSignatureScreenParams,
    savedStateHandle: SavedStateHandle,
) : ViewModel(),
    EventEmitter by SharedEventEmitter(),
    EventStream<Int> by SharedEventStream(),
    ActionDispatcher {

    private val contextHolder: ContextHolder
    private val store: PutSignatureFlow

    init {
        // The locator is read only when first needed, which here is the createScope call through
        // the lazy scope below.
        val services = lazy(LazyThreadSafetyMode.NONE, PutTextServiceLocator)
        // This is registered before the scope is created, and closeScope uses the same key as
        // createScope (this view model). So clearing the view model closes the scope that the two
        // gets below draw from.
        addCloseable { services.value.closeScope(this) }
        // The lazy delegate creates the scope on the first get, so the context holder and the
        // store come from one shared scope.
        val scope by lazy(LazyThreadSafetyMode.NONE) { services.value.createScope(this) }
        contextHolder = scope.get(ContextHolder::class, null)
        // In this lambda, `this` is the view model, so the store's definition receives the view
        // model as its parameter.
        store = scope.get(PutSignatureFlow::class, null) { parametersOf(this) }
    }

    /**
     * A placeholder with default controls, no pages, index 0 and no counter, signatures or dialog,
     * until the first store state is mapped below.
     */
    val state = MutableStateFlow(
        PutSignatureScreenState(PutSignatureControlDefaults, emptyList<com.quarinix.domain.document.page.LayeredPage>().toPageList(), 0, null, emptyList(), null)
    )

    init {
        // A new screen opens on the page it was opened for.
        bindStateBackup(savedStateHandle, store, initialAction = { ScrollToIndex(params.pageIndex ?: 0) })
        // The store is bound after the state backup is wired, and runs in the view model's scope.
        store.bind(viewModelScope)
        store.stateFlow()
            .onEach {
                // The context is read again for each state, so the strings come from whatever
                // context the holder has at that moment.
                val context = contextHolder.context
                // Each page keeps only the settled signatures whose pageId matches it. For
                // example, a signature settled on page B appears only in B's copy. For the
                // counter, selected index 2 of 5 pages formats as 3 and 5.
                state.emit(
                    PutSignatureScreenState(
                        controlState = it.controlState,
                        pages = it.pages.map { page ->
                            page.copy(signatures = it.settledSignatures.filter { s -> s.pageId == page.page.id })
                        }.toPageList(),
                        scrollToIndex = it.scrollToIndex,
                        // One-based, and dropped for a single page.
                        pageCounter = context.getString(R.string.labelStatusbarPageOfTotal, it.selectedPageIndex + 1, it.pages.size)
                            .takeIf { _ -> it.pages.size > 1 },
                        signatures = it.signatures,
                        // A delete asked for is confirmed in the dialog.
                        deleteSignatureDialogState = (it.controlState as? DeleteSignature)?.let {
                            // The title and the confirm label are both the delete string, and the
                            // dialog carries ProcessingDoneAction.
                            DeleteDialogState(
                                context.getString(R.string.action_delete),
                                context.getString(R.string.put_signature_delete_message),
                                context.getString(R.string.action_delete),
                                ProcessingDoneAction.INSTANCE,
                            )
                        },
                    )
                )
            }.launchIn(viewModelScope)
    }

    /**
     * Every action, including those from the screen's buttons, goes to the store unchanged.
     */
    override fun dispatch(action: Action) = store.dispatch(action)
}
