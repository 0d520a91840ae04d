package app.preview.document

import app.coroutines.AppDispatchers
import app.effects.ActorFlow
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.Feature
import app.share.EffectFlows
import app.state.StateLatestLambda
import app.transform.TransformFlow
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * Merges three action-driven flows, each combined with the latest screen state.
 * The last one runs on the IO dispatcher.
 */
class DocumentSaveActor(
    val params: PreviewScreenParams,
    val documentStorageGateway: DocumentStorageGateway,
    val editedDocumentGateway: EditedDocumentGateway,
    val editedDocumentContentGateway: EditedDocumentContentGateway,
    val dispatchers: AppDispatchers,
    val navigationDispatcher: EventEmitter,
    val navigationPort: NavigationPort,
    val resultDispatcher: EventStream,
) : Feature {

    /**
     * merge collects the three flows concurrently, so their emissions interleave with no ordering
     * between them.
     */
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // transformLatest cancels the block still running for the previous value, so only the
        // latest action's work completes.
        val stateTransform = PreviewFlowOperator(actions, 2)
            .transformLatest(StateLatestLambda(null, states, 21))
        val stateEffects = PreviewFlowOperator(TransformFlow(stateTransform, 29), 0)
        val navigationTransform = PreviewFlowOperator(actions, 3)
            .transformLatest(StateLatestLambda(null, states, 22))
        val navigationEffects = PreviewFlowOperator(ActorFlow(navigationTransform, 28, this), 1)
        val documentTransform = PreviewFlowOperator(actions, 4)
            .transformLatest(DocumentActionLambda(null, states, this, 0))
        // flowOn shifts only the flows above it onto IO; stateEffects and navigationEffects stay
        // on the collector's dispatcher.
        return merge(
            stateEffects,
            navigationEffects,
            EffectFlows.share(documentTransform.flowOn(dispatchers.io)),
        )
    }
}
