package signatureinteraction

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.signature.SignatureState
import kotlinx.coroutines.flow.Flow
import state.ExecutionScope

/**
 * The signature pad's store: [reduceSignature] folds stroke width and colour changes into its
 * [SignatureState]; its epics save the drawn signature.
 */
class SignatureInteractor(
    stateHolder: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    middlewares: List<EpicMiddleware>,
) : Store2<SignatureState>(stateHolder, reducer, middlewares) {

    /** Every state the pad passes through, starting with the current one. */
    fun actions(): Flow<SignatureState> = stateFlow()

    fun handle(action: Action) = dispatch(action)
}
