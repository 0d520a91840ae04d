package app.pipeline3

import app.flow.placeSignature
import app.mvi.Action
import app.mvi.Epic
import app.signature3.MoveSignatureAction
import app.signature3.PutSignatureState
import app.signature3.UpdateSignatureListAction
import com.quarinix.domain.document.objects.SignatureGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

/**
 * Keeps the saved signatures in the state and places the chosen one where the page is tapped.
 */
class SettlerEpic(
    private val signatureGateway: SignatureGateway,
) : Epic<PutSignatureState, Action> {

    @Suppress("UNCHECKED_CAST")
    override fun act(states: Flow<PutSignatureState>, actions: Flow<Action>): Flow<Action> {
        val stateFlow = states as StateFlow<PutSignatureState>
        val signatures = signatureGateway.observeSignatures().map { UpdateSignatureListAction(it) }
        // Each tap is paired with the state it lands on.
        val placed = actions.filterIsInstance<MoveSignatureAction>().transform<MoveSignatureAction, Any> {
            (this as FlowCollector<Any>).placeSignature(it to stateFlow.value)
        }
        return merge(signatures, placed) as Flow<Action>
    }
}
