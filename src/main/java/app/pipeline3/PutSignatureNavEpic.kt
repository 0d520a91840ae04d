package app.pipeline3

import app.action.ProcessingDoneAction
import app.events.EventEmitter
import app.events.EventStream
import app.events.send
import app.flow6.Constants
import app.mvi.Action
import app.mvi.Epic
import app.mvi.asEffect
import app.signature3.AddSignatureClicked
import app.signature3.DeleteSignatureAction
import app.signature3.ProcessSignatureAction
import app.signature3.PutSignatureAction
import app.signature3.PutSignatureState
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import com.quarinix.feature.putsignature.api.dependencies.NavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * The saved signatures' side of the screen: the one passed in the params or returned by the
 * signature screen is chosen for placing, a new one is drawn on the signature screen, and a
 * confirmed delete removes a saved one.
 */
class PutSignatureNavEpic(
    private val params: PutSignatureScreenParams,
    val signatureResultMapper: NavPort,
    private val navigationDispatcher: EventEmitter,
    val signatureGateway: SignatureGateway,
    private val dispatchers: Constants,
    private val resultDispatcher: EventStream<Int>,
) : Epic<PutSignatureState, Action> {

    override fun act(states: Flow<PutSignatureState>, actions: Flow<Action>): Flow<Action> {
        // A signature id that no saved signature has sends nothing.
        val chosen = merge(
            flowOf(params.signatureId).mapNotNull { it },
            actions.filterIsInstance<ProcessSignatureAction>().transform<ProcessSignatureAction, Any> { SignatureEmitWrapper(this, this@PutSignatureNavEpic, 0).emit(it) },
        ).transform<Any, Any> { SignatureEmitWrapper(this, this@PutSignatureNavEpic, 1).emit(it) }
            .map { PutSignatureAction(signatureId = (it as Signature).id) }
            .flowOn(dispatchers.io)

        val create = actions.filter { it === AddSignatureClicked }
            .onEach { navigationDispatcher.send(signatureResultMapper.createSignatureRoute(params.documentId)) }
            .asEffect()

        // A delete asked for is done when the next action is the dialog's confirm.
        val delete = actions.filterIsInstance<DeleteSignatureAction>()
            .flatMapLatest { ask -> actions.take(1).filter { it === ProcessingDoneAction.INSTANCE }.map { ask.signatureId } }
            .onEach { signatureGateway.deleteSignature(it, false) }
            .flowOn(dispatchers.io)
            .asEffect()

        return merge(chosen, create, delete)
    }
}
