package app.signature3

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import editor.text.ControlState
import kotlinx.parcelize.Parcelize
import state.ExecutionScope

/**
 * The put-signature screen's store: app.reducers.StateReducer kind 2 folds the pages, the saved
 * signatures, the placed (settled) signatures and the selection into its [PutSignatureState]; its
 * epics load them, place and save.
 */
class PutSignatureFlow(
    stateHolder: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    middlewares: List<EpicMiddleware>,
) : Store2<PutSignatureState>(stateHolder, reducer, middlewares)

/** Control state with no signature chosen or selected. */
@Parcelize
object NoSignatureState : ControlState()

/** The same state under the name StateReducer kind 2 gives it. */
typealias IdleControlState = NoSignatureState

/** The control state a new put-signature screen starts in. */
val PutSignatureControlDefaults: ControlState = NoSignatureState

/** Leaves the current choice or selection. */
object SignatureCancelAction : Action

/** Removes the placed signature being edited. */
object ClearSignatureAction : Action

/** Opens the signature screen to draw a new signature. */
object AddSignatureClicked : Action

/** Sets the stroke width of the placed signature being edited. */
class ClearSettledSignatureAction(val width: Float) : Action
