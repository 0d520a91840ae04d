/*
 * Feeds the screen's signature summary from two merged sources: a live observation of the
 * settled-signature summary, and a reload from the signature gateway after each
 * DeleteSettledObject, both becoming SetSignatureSummary actions.
 */
package app.pipeline3

import app.mvi.Epic
import app.signature3.DeleteSettledObject
import app.signature3.HasDocumentState
import app.signature3.PutSignatureAction
import app.signature3.PutSignatureState
import app.signature3.SetSignatureSummary
import app.util2.AppDispatchers
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.SignatureGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge

/**
 * MVI Epic that loads the signature summary for the screen.
 */
class SignatureSummaryActor(
    private val signatureGateway: SignatureGateway,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val dispatchers: AppDispatchers,
) : Epic {

    override fun act(
        states: StateFlow<PutSignatureState>,
        actions: Flow<PutSignatureAction>
    ): Flow<PutSignatureAction> = merge(
        states.flatMapLatest {
            // Each new state restarts this observation; nulls are dropped, and
            // distinctUntilChanged suppresses equal summaries repeated across restarts.
            settledSignatureGateway.observeSignatureSummary().filterNotNull()
        }.distinctUntilChanged().map { current ->
            SetSignatureSummary(current)
        },
        actions.filterIsInstance<DeleteSettledObject>().flatMapLatest {
            // After a delete, each later state of this type triggers a lookup by its document id;
            // a newer delete restarts it, and flowOn runs the lookups on the io dispatcher.
            states.filterIsInstance<HasDocumentState>()
        }.mapNotNull { state ->
            signatureGateway.getSignatureSummary(state.documentId)?.let { SetSignatureSummary(it) }
        }.flowOn(dispatchers.io)
    )
}
