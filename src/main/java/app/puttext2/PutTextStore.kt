/*
 * Turns the put-text screen's state and action streams into new actions and merges four sources
 * into one flow. Page lists from the document's content gateway become SetPagesAction. The first
 * non-empty page list triggers a one-time text load through TapCloneTextCollector in case 1. Each
 * SignatureListEvent pairs with the current state to clone the selected text in case 0.
 * SignatureEvent values are only logged. The content gateway is built once at construction and is
 * shared by every act call.
 */
package app.puttext2

import android.content.Context
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.observeLayeredPages
import com.quarinix.domain.document.page.PageLayer
import com.quarinix.feature.puttext.api.PutTextScreenParams
import app.mvi.Action
import app.mvi.Epic
import app.mvi.asEffect
import editor.text.SetPagesAction
import editor.text.SignatureEvent
import editor.text.SignatureListEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import editor.text.PutTextState

class PutTextStore(
    private val context: Context,
    val params: PutTextScreenParams,
    private val documentContentGatewayFactory: DocumentContentGatewayFactory,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) : Epic<PutTextState, Action> {
    /**
     * The factory is called once per store with params.documentId, so all page observation goes
     * through this single gateway.
     */
    private val contentGateway: DocumentContentGateway =
        documentContentGatewayFactory.create(params.documentId)

    override fun act(states: Flow<PutTextState>, actions: Flow<Action>): Flow<Action> {
        // The pages come with every layer but the text layer, which this screen edits itself.
        val layers = setOf(PageLayer.Text)
        val layeredPages = contentGateway.observeLayeredPages(settledSignatureGateway, ixriDexGateway, layers)
        val pageActions = layeredPages.map { SetPagesAction(it) }
        // The cast needs a StateFlow of states, as the store passes.
        val stateFlow = states as StateFlow<PutTextState>
        // Taking one state means the texts are loaded for the first pages only.
        val firstState = stateFlow.map { it.pages }.filter { it.isNotEmpty() }.take(1).map { pages -> pages.map { it.page.id } }
        // The texts for the collected page ids go to a case 1 collector, which emits them as a
        // SetTextsAction together with params.ixriDexId.
        val initialActions = firstState.transformLatest { ids ->
            TapCloneTextCollector(this, this@PutTextStore, 1).emit(ixriDexGateway.getForPages(ids))
        }
        // Each clone request is paired with the current state
        val cloneActions = actions.filterIsInstance<SignatureListEvent>().transformLatest {
            // Case 0 treats the state as a clone request. transformLatest cancels a clone still
            // waiting for state when a newer event arrives.
            val collector = TapCloneTextCollector(this, this@PutTextStore, 0)
            stateFlow.take(1).collect { collector.emit(it) }
        }
        // TapRemoveTextAction only logs each removal event and changes nothing.
        val removeActions = actions.filterIsInstance<SignatureEvent>()
            .onEach(TapRemoveTextAction())
            .asEffect()
        // All four streams run concurrently, and the unchecked cast widens the merged element type
        // to Action.
        @Suppress("UNCHECKED_CAST")
        return merge(
            pageActions,
            initialActions,
            cloneActions,
            removeActions,
        ) as Flow<Action>
    }
}
