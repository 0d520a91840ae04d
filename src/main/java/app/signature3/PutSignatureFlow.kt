package app.signature3

import app.action.ProcessingFailedAction
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import com.quarinix.domain.document.objects.SettledSignature
import document.PageSelectionEvent
import document.ScrollToIndex
import editor.text.ControlState
import kotlinx.parcelize.Parcelize
import state.ExecutionScope

/**
 * The put-signature screen's store: [reducePutSignature] folds the pages, the saved signatures,
 * the placed (settled) signatures and the selection into its [PutSignatureState]; its epics load
 * them, place and save.
 */
class PutSignatureFlow(
    stateHolder: ExecutionScope,
    reducer: (PutSignatureState, Action) -> PutSignatureState?,
    middlewares: List<EpicMiddleware>,
) : Store2<PutSignatureState>(stateHolder, reducer, middlewares)

/** Control state with no signature chosen or selected. */
@Parcelize
object NoSignatureState : ControlState()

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

/** StateReducer kind 2 of the first commit. */
fun reducePutSignature(state: PutSignatureState, action: Action): PutSignatureState {
    val editedId = (state.controlState as? EditSignature)?.settledSignatureId
    // Changes go to the placed signature being edited.
    fun updateEdited(updater: SignatureUpdater) =
        state.settledSignatures.map { if (it.id == editedId) updater(it) as SettledSignature else it }
    return PutSignatureState(
        controlState =
            if (action === SignatureCancelAction || action === ClearSignatureAction) NoSignatureState
            else if (action is PutSignatureAction) PutSignature(action.signatureId)
            else if (action is EditSignatureAction) EditSignature(action.settledSignatureId)
            else if (action is DeleteSignatureAction) DeleteSignature(action.signatureId)
            // A pending delete survives only page selection and failures
            else if (state.controlState !is DeleteSignature || action is PageSelectionEvent || action === ProcessingFailedAction.INSTANCE) state.controlState
            else NoSignatureState,
        pages = if (action is UpdatePagesAction) action.pages else state.pages,
        selectedPageIndex =
            if (action is PageSelectionEvent) action.index
            else if (action is ScrollToIndex) action.index
            else state.selectedPageIndex,
        scrollToIndex = if (action is ScrollToIndex) action.index else state.scrollToIndex,
        signatures = if (action is UpdateSignatureListAction) action.signatures else state.signatures,
        settledSignatures =
            if (action is UpdateSettledSignaturesAction) action.settledSignatures
            else if (action is SelectSettledSignatureAction) state.settledSignatures + action.settledSignature
            else if (action is SetSignatureLayoutAction) updateEdited(SignatureUpdater(action, 0))
            else if (action is SetStrokeColorAction) updateEdited(SignatureUpdater(action, 1))
            else if (action is ClearSettledSignatureAction) updateEdited(SignatureUpdater(action, 2))
            // Uses the signature edited before this action, since the control state is reset in
            // the same step.
            else if (action === ClearSignatureAction && editedId != null) state.settledSignatures.filter { it.id != editedId }
            else state.settledSignatures,
        deleteSignatureState = state.deleteSignatureState,
    )
}
