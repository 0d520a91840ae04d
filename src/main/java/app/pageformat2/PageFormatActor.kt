/*
 * Merges three flows into this epic's output: pages observed from the content gateway become
 * page-loaded actions, while Commit and Cancel only run side effects and emit no actions. On
 * Commit, the state current when the action arrives is read. Each page's selected format and
 * layout are written through the content gateway on the io dispatcher. Then the selected page
 * index is published and back navigation is requested. Cancel does the same publishing and
 * navigation but skips the writes.
 */
package app.pageformat2

import app.flow.ignoreElements as toEffect
import kotlinx.coroutines.flow.StateFlow
import layout.SetPagesAction as PagesLoaded
import app.events.BackDestination
import app.events.EventEmitter
import app.events.EventStream
import app.flow6.AppDispatchers
import app.mvi.Action
import app.mvi.Epic
import app.ui3.LayoutState
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.observeLayeredPages
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

class PageFormatActor(
  private val contentGateway: EditedDocumentContentGateway,
  private val signatureGateway: SettledSignatureGateway,
  private val textGateway: IxriDexGateway,
  private val dispatchers: AppDispatchers,
  private val navigationDispatcher: EventEmitter,
  private val resultDispatcher: EventStream<Int>,
) : Epic<LayoutState, Action> {

  override fun act(
    states: Flow<LayoutState>,
    actions: Flow<Action>,
  ): Flow<Action> {
    // Requires the incoming states flow to be a StateFlow so its current value can be read at the
    // moment an action arrives.
    val states = states as StateFlow<LayoutState>
    return merge(
      contentGateway.observeLayeredPages(signatureGateway, textGateway)
        .map { PagesLoaded(it) },

      // Each action is paired with the state current at that moment.
      actions
        .filter { it == Commit }
        .transformLatest { emit(states.value) }
        .onEach { state ->
          state.pages
            .map { it.page.id }
            .forEach { id ->
              val format = state.selectedFormats[id]!!
              // A format must exist for every page id or the non-null assertion throws, while a
              // missing layout is passed on as null.
              val layout = state.selectedLayouts[id]
              contentGateway.setFormat(id, format, layout)
            }

          // Runs only after every page's format has been written.
          resultDispatcher.emit(state.scrollState.selectedPageIndex)
          navigationDispatcher.emit(BackDestination)
        }
        .flowOn(dispatchers.io)
        .toEffect<Action>(),

      actions
        .filter { it == Cancel }
        .transformLatest { emit(states.value) }
        .onEach { state ->
          resultDispatcher.emit(state.scrollState.selectedPageIndex)
          navigationDispatcher.emit(BackDestination)
        }
        .toEffect<Action>(),
    )
  }
}
