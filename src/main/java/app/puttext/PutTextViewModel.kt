/*
 * Ties a view model for placing text on pages to a PutTextFlow resolved from a Koin scope that is
 * closed together with the view model. A ContextHolder from the same scope supplies string lookup.
 * After saved state is restored, every flow state is rebuilt into a PutTextScreenState. That state
 * holds each page with its texts and their status, a scroll flag, a page counter and the selected
 * text's style. UI actions are forwarded to the flow.
 */
package app.puttext

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.util2.bind
import app.util2.bindStateBackup
import app.util2.ixriDexId as idOf
import app.util2.toPageList
import com.quarinix.feature.puttext.api.PutTextScreenParams
import com.quarinix.feature.puttext.api.PutTextScreenProvider
import com.quarinix.scanner.R
import editor.text.EditText as AddText
import editor.text.DeleteText
import editor.text.EditText2
import editor.text.MoveText
import editor.text.PutTextFlow as PutTextIntentHandler
import org.koin.core.parameter.parametersOf
import editor.text.state.ContextHolder
import editor.text.state.ItemStatus
import editor.text.state.LayeredPageState
import editor.text.state.PutTextScreenState
import editor.text.state.IxriDexState
import editor.text.state.TextStyleState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PutTextViewModel(
    params: PutTextScreenParams,
    savedStateHandle: SavedStateHandle
) : ViewModel(),
    EventEmitter by SharedEventEmitter(),
    EventStream<Int> by SharedEventStream(),
    ActionDispatcher {

    /**
     * Used only for its context, to format the page counter string.
     */
    private val pagesStore: ContextHolder
    private val intentHandler: PutTextIntentHandler

    init {
        // The locator runs only when the scope is first needed below. NONE skips locking, so this
        // lazy is read only on the constructing thread.
        val appServices = lazy(LazyThreadSafetyMode.NONE, PutTextServiceLocator)
        // released together with the view model
        addCloseable { appServices.value.closeScope(this) }
        // createScope receives this view model, which is the same object later passed to
        // closeScope.
        val scope by lazy(LazyThreadSafetyMode.NONE) { appServices.value.createScope(this) }
        pagesStore = scope.get(ContextHolder::class, null)
        // parametersOf(this) hands this view model to the PutTextFlow definition as an injection
        // parameter.
        intentHandler = scope.get(PutTextIntentHandler::class, null) { parametersOf(this) }
    }

    /**
     * Placeholder with an empty page list, replaced once the flow's first state is collected.
     */
    val uiState = MutableStateFlow(PutTextScreenState(emptyList<LayeredPageState>().toPageList(), false, null, null))

    init {
        // Restores the flow from the SavedStateHandle. A PutTextScreenProvider built from the
        // screen params serves as the initial action.
        bindStateBackup(
            handler = savedStateHandle,
            store = intentHandler,
            initialAction = PutTextScreenProvider(params, 1)
        )
        intentHandler.bind(viewModelScope)

        intentHandler.stateFlow()
            .onEach {
                // The selected id comes from the control state; ixriDex is null when nothing
                // matches, which leaves textStyleState null.
                val selectedTextId = it.controlState.idOf()
                val ixriDex = it.settledTexts.find { t -> t.id == selectedTextId }
                // While adding or moving a text, page scrolling is turned off through
                // scrollEnabled = !showTextBox.
                val showTextBox = it.controlState is AddText || it.controlState is MoveText
                // Each page keeps only the settled texts whose pageId equals its page id. The
                // counter receives a 1-based index, so selected index 2 of 5 pages formats 3 and
                // 5. The counter is null when there is only one page.
                uiState.emit(
                    PutTextScreenState(
                        pages = it.pages.map { item ->
                            LayeredPageState(
                                layeredPage = item,
                                textStates = it.settledTexts.filter { t ->
                                    t.pageId == item.page.id
                                }.map { ixriDex ->
                                    IxriDexState(
                                        text = ixriDex,
                                        mode = when {
                                            // The branches are checked in order. Every unselected
                                            // text is Idle. For the selected text, DeleteText and
                                            // MoveText give Moving, EditText2 gives Editing, and
                                            // any other control state, such as AddText, gives
                                            // Idle.
                                            ixriDex.id != selectedTextId -> ItemStatus.Idle
                                            it.controlState is DeleteText -> ItemStatus.Moving
                                            it.controlState is MoveText -> ItemStatus.Moving
                                            it.controlState is EditText2 -> ItemStatus.Editing
                                            else -> ItemStatus.Idle
                                        }
                                    )
                                }
                            )
                        }.toPageList(),
                        scrollEnabled = !showTextBox,
                        pagesCounter = pagesStore
                            .context.getString(
                                R.string.labelStatusbarPageOfTotal,
                                it.scrollState.selectedPageIndex + 1,
                                it.pages.size
                            ).takeIf { _ -> it.pages.size > 1 },
                        textStyleState = ixriDex?.let {
                            // Inside this let, it is the selected text, not the flow state, so the
                            // style copies that text's color, font family and styles.
                            TextStyleState(
                                color = it.color,
                                fontFamily = it.fontFamily,
                                styles = it.styles
                            )
                        }
                    )
                )
            }.launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        // Sends UI actions to the same flow whose states feed uiState.
        intentHandler.dispatch(action)
    }
}
