package app.puttext2

import android.content.Context
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.observeLayeredPages
import com.quarinix.domain.document.page.PageLayer
import com.quarinix.feature.puttext.api.PutTextScreenParams
import flow.Flow
import flow.HandlerFlow
import flow.SharedFlow
import flow.StateFlow
import flow.StoreTransform
import flow.merge
import flow.take
import flow.transformLatest
import flowutil.asActions
import app.mvi.Action
import app.mvi.Epic
import pipeline.PipelineStep
import storeflow.StateStoreTransform
import storeflow.StoreFlow
import editor.text.PutTextState

class PutTextStore(
    private val context: Context,
    val params: PutTextScreenParams,
    private val documentContentGatewayFactory: DocumentContentGatewayFactory,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) : Epic<PutTextState, Action> {
    /**
     * Created once per store, scoped to the document id in params.
     */
    private val contentGateway: DocumentContentGateway =
        documentContentGatewayFactory.create(params.documentId)

    @Suppress("UNCHECKED_CAST")
    override fun act(states: Flow<PutTextState>, actions: Flow<Action>): Flow<Action> {
        // Only the text layer of each page is observed.
        val layers = setOf(PageLayer.Text)
        val layeredPages = observeLayeredPages(contentGateway, settledSignatureGateway, ixriDexGateway, layers)
        val pageActions = PipelineStep(layeredPages, 8)
        // Both flows are cast, so callers must pass a StateFlow of states and a SharedFlow of
        // actions.
        val stateFlow = states as StateFlow<PutTextState>
        // Taking one state means the initial actions are derived from the first state only.
        val firstState = take(PipelineStep(PipelineStep(stateFlow, 9), 7), 1)
        // transformLatest cancels the running transform whenever a newer value arrives.
        val initialActions = transformLatest(PipelineStep(firstState, 10), StoreTransform(null, this, 26))
        val actionFlow = actions as SharedFlow<Action>
        val stateActions = transformLatest(PipelineStep(actionFlow, 11), StateStoreTransform(stateFlow, this, null, 7))
        // Each clone request is paired with the current state
        val cloneStates = transformLatest(PipelineStep(actionFlow, 12), PutTextActionHandler(stateFlow, 0))
        val cloneActions = StoreFlow(cloneStates, this, 4)
        // Remove requests only log the tap in this store.
        val removeActions = PipelineStep(actionFlow, 13)
        // All sources run concurrently, so actions from different sources interleave in no fixed
        // order.
        return merge(
            pageActions,
            initialActions,
            stateActions,
            cloneActions,
            asActions(HandlerFlow(removeActions, TapRemoveTextAction(), 4)),
        )
    }
}
