package app.preview.document

import app.coroutines.AppDispatchers
import app.effects.ActorFlow
import app.effects.MappedFlow
import app.events.EventEmitter
import app.mvi.Feature
import app.share.EffectFlows
import app.state.StateLatestLambda
import app.transform.PairScanLambda
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transformLatest

/**
 * Combines page loading, layered page updates, debounced page changes
 * and the save flow of the preview screen.
 */
class PreviewPageActor(
    val params: PreviewScreenParams,
    val editedDocumentGateway: EditedDocumentGateway,
    val editedDocumentContentGateway: EditedDocumentContentGateway,
    val dispatchers: AppDispatchers,
    val navigationDispatcher: EventEmitter,
    val navigationPort: NavigationPort,
    val settledSignatureGateway: SettledSignatureGateway,
    val ixriDexGateway: IxriDexGateway,
    val documentAnalyticPort: DocumentAnalyticPort,
) : Feature {

    /**
     * merge collects all four flows concurrently, with no ordering between their emissions.
     */
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // flowOn moves only the flows above it, so page loading and prepareDocument run on IO.
        val loadPages = PreviewFlowOperator(actions, 8)
            .transformLatest(PreviewStateFeature(this, 0))
            .flowOn(dispatchers.io)
        // Each new upstream value cancels the layered pages observation started for the previous
        // one.
        val layeredPages = PreviewFlowOperator(states, 5)
            .transformLatest(PreviewStateFeature(this, 1))
        // Pairs of successive values, starting from (0, 0), after a 500 ms debounce.
        val pageChanges = PreviewFlowOperator(states, 6)
            .distinctUntilChanged()
            .debounce(500L)
            .scan(Pair(0, 0), PairScanLambda(3, null))
        // scan emits its (0, 0) seed immediately, before any debounced state arrives.
        // distinctUntilChanged runs first, so a repeated equal value never restarts the 500 ms
        // timer.
        val pageChangeEffects = MappedFlow(PreviewFlowOperator(pageChanges, 7), 9)
        val saveTransform = PreviewFlowOperator(actions, 9)
            .transformLatest(StateLatestLambda(null, states, 23))
        val saveEffects = ActorFlow(saveTransform, 29, this)
        // The save flow is moved to IO before it is shared, so its upstream work never runs on the
        // collector's dispatcher.
        return merge(
            loadPages,
            layeredPages,
            pageChangeEffects,
            EffectFlows.share(saveEffects.flowOn(dispatchers.io)),
        )
    }
}
