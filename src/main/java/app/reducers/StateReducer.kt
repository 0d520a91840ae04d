/*
 * Computes the next state of several screens (web view, preview, signature placement, text
 * placement, crop, rating bar and scan) from the current state and an incoming action. Each
 * StateReducer instance is bound to one screen by its integer type, and invoke casts both
 * arguments before routing to the matching private reduce overload. Every overload builds a fresh
 * state object field by field, reading only the state passed in, so one field never sees another
 * field's new value. Within each field the first matching branch wins, and an action that a field
 * doesn't handle leaves it unchanged.
 */
package app.reducers

import app.action.ProcessingDoneAction
import app.action.ProcessingFailedAction
import app.action.ProcessingIdleAction
import app.action.ShowProcessingProgressAction
import app.crop2.CropIdleAction
import app.crop2.CropRotatedPolygonAction
import app.crop2.CropState
import app.crop2.ScreenEvent
import app.crop2.SelectPageAction
import app.crop2.UpdateSelectedPolygonAction
import app.document.DismissAction
import app.document.NavigateAction
import app.document.OpenAddPageAction
import app.document.PageIndexAction
import document.PageSelectionEvent
import app.document.ScrollToPageAction
import document.SetNameAction
import app.mvi.Action
import app.model.HoverState
import app.model.PressedState
import app.model.RatingBarState
import app.model.RatingValueState
import app.model.SetRatingAction
import app.model.DeleteAction as RatingDeleteAction
import app.scan.ClearTextAction
import app.scan.EmptyResult
import app.scan.IdleScanAction
import app.scan.ResetResult
import app.scan.ResultCancelAction
import app.scan.ResultFlag
import app.scan.ResultFlagAction
import app.scan.ResultResetAction
import app.scan.ScanCommand
import app.scan.ScanState
import app.scan.SetScanTextAction
import app.signature3.ClearSettledSignatureAction
import app.signature3.ClearSignatureAction
import app.signature3.DeleteSignature
import app.signature3.DeleteSignatureAction
import app.signature3.EditSignature
import app.signature3.EditSignatureAction
import app.signature3.IdleControlState
import app.signature3.PutSignature
import app.signature3.PutSignatureAction
import app.signature3.PutSignatureState
import app.signature3.SelectSettledSignatureAction
import app.signature3.SetSignatureLayoutAction
import app.signature3.SetStrokeColorAction
import app.signature3.SignatureCancelAction
import app.signature3.SignatureUpdater
import app.signature3.UpdatePagesAction
import app.signature3.UpdateSettledSignaturesAction
import app.signature3.UpdateSignatureListAction
import app.support.AddPageReducer
import app.support.ReducerUtils
import app.support.ViewModelFactory
import app.support.ViewModelSupport
import app.util2.SignatureListUpdater
import app.util2.TextListUpdater
import app.util2.ixriDexId
import editor.text.AddTextAction
import editor.text.EditText2
import editor.text.MoveText
import editor.text.PutTextState
import editor.text.SetPagesAction
import editor.text.SetPositionAction
import editor.text.SetTextColorAction
import editor.text.SetTextFontAction
import editor.text.SetTextLayoutAction
import editor.text.SetTextsAction
import editor.text.SignatureEvent
import editor.text.TextIdAction
import app.editor.text.TextIdleAction
import app.editor.text.TextIdleState
import editor.text.ToggleTextStyleAction
import editor.text.UpdateTextAction
import preview.ApplyFilterAction
import app.preview.DeleteAction
import preview.FlagSentinel
import preview.OffsetSentinel
import preview.OpenPreviewAction
import preview.PendingSentinel
import preview.PreviewState
import preview.QueueSentinel
import preview.ShowDeleteDialogAction
import preview.UpdatePageList

/**
 * Behaves as a plain (state, action) -> state function, so it can be passed wherever a
 * two-argument reducer function is expected; the type given at construction must match the state
 * class the caller supplies.
 */
class StateReducer(private val type: Int) : (Any, Any) -> Any {
    /**
     * The casts throw ClassCastException when the state doesn't belong to the chosen branch or the
     * action isn't an Action, and every type outside 0 to 5 falls through to the scan reducer.
     */
    override fun invoke(state: Any, action: Any) =
        when (type) {
            0 -> reduce(state as WebViewState, action as Action)
            1 -> reduce(state as PreviewState, action as Action)
            2 -> reduce(state as PutSignatureState, action as Action)
            3 -> reduce(state as PutTextState, action as Action)
            4 -> reduce(state as CropState, action as Action)
            5 -> reduce(state as RatingBarState, action as Action)
            else -> reduce(state as ScanState, action as Action)
        }

    /**
     * Only SetWebViewStateAction changes the loading state; every other action produces an equal
     * copy.
     */
    private fun reduce(state: WebViewState, action: Action) =
        WebViewState(
            if (action is SetWebViewStateAction) action.state
            else state.loadingState
        )

    /**
     * ScrollToPageAction sets both selectedPageIndex and scrollToIndex, while PageIndexAction
     * moves only the selection. QueueSentinel flips applyFilterToAllPages, so two in a row restore
     * it (false, true, false). The delete dialog closes on DismissAction or any DeleteAction. The
     * filter sheet opens on FlagSentinel and closes on ProcessingIdleAction or ApplyFilterAction.
     */
    private fun reduce(state: PreviewState, action: Action) =
        PreviewState(
            selectedPageIndex =
                if (action is PageIndexAction) action.index
                else if (action is ScrollToPageAction) action.index
                else state.selectedPageIndex,
            scrollToIndex =
                if (action is ScrollToPageAction) action.index
                else state.scrollToIndex,
            documentNameState =
                ViewModelFactory.reduceDocumentState(
                    state.documentNameState,
                    action
                ),
            pages =
                if (action is UpdatePageList) action.pages
                else state.pages,
            addPageState = AddPageReducer.reduce(state.addPageState, action),
            deleteDialogState =
                if (action is ShowDeleteDialogAction) action.state
                else if (action == DismissAction || action is DeleteAction) null
                else state.deleteDialogState,
            applyFilterToAllPages =
                if (action == QueueSentinel.INSTANCE) !state.applyFilterToAllPages else state.applyFilterToAllPages,
            hasFilterSheet =
                if (action == FlagSentinel.INSTANCE) true
                else if (action == ProcessingIdleAction.INSTANCE || action is ApplyFilterAction) false
                else state.hasFilterSheet,
            isProcessing =
                if (action is ShowProcessingProgressAction) action.show
                else state.isProcessing,
            // Any action not listed here marks the document as changed
            hasChanges =
                when {
                    // These actions only navigate or change transient UI, so they carry the old
                    // flag forward. QueueSentinel, ApplyFilterAction and DeleteAction are not in
                    // the list and fall to the else branch, so each of them sets hasChanges to
                    // true.
                    action is PageIndexAction ||
                            action is SetNameAction ||
                            action == OpenAddPageAction || action == FlagSentinel.INSTANCE ||
                            action == ProcessingIdleAction.INSTANCE || action is UpdatePageList ||
                            action is ScrollToPageAction || action is ShowDeleteDialogAction ||
                            action is ShowProcessingProgressAction ||
                            action == PendingSentinel.INSTANCE || action == OffsetSentinel.INSTANCE ||
                            action == DismissAction -> state.hasChanges
                    // Opening the preview clears the flag only when the parameters name an
                    // existing document and mark it as initially edited. Otherwise the flag
                    // becomes true. For example, documentId null gives true, and documentId "a"
                    // with initEditedDocument true gives false.
                    action is OpenPreviewAction -> {
                        val initEdited = action.params
                        !(initEdited.documentId != null && initEdited.initEditedDocument)
                    }
                    else -> true
                },
        )

    /**
     * In controlState, ClearSignatureAction resets to idle, but settledSignatures below still
     * reads the pre-action EditSignature. That lets a clear drop the settled signature that was
     * being edited. Outside the explicit branches, a non-delete control state is always kept,
     * while DeleteSignature becomes idle on any action other than page selection, NavigateAction
     * and ProcessingFailedAction. SelectSettledSignatureAction appends, so selecting the same
     * signature twice adds it twice.
     */
    private fun reduce(state: PutSignatureState, action: Action) =
        PutSignatureState(
            controlState =
                if (action is SignatureCancelAction) IdleControlState
                else if (action is PutSignatureAction) PutSignature(action.signatureId)
                else if (action is EditSignatureAction) EditSignature(action.settledSignatureId)
                else if (action is ClearSignatureAction) IdleControlState
                else if (action is DeleteSignatureAction) DeleteSignature(action.signatureId)
                // A pending delete survives only navigation, page selection and failures
                else if (
                    state.controlState !is DeleteSignature ||
                    (action is PageSelectionEvent || action in setOf(
                        NavigateAction, ProcessingFailedAction.INSTANCE
                    ))
                ) state.controlState
                else IdleControlState,
            pages =
                if (action is UpdatePagesAction) action.pages
                else state.pages,
            selectedPageIndex =
                if (action is PageIndexAction) action.index
                else if (action is ScrollToPageAction) action.index
                else state.selectedPageIndex,
            scrollToIndex =
                if (action is ScrollToPageAction) action.index
                else state.scrollToIndex,
            signatures =
                if (action is UpdateSignatureListAction) action.signatures
                else state.signatures,
            settledSignatures =
                if (action is UpdateSettledSignaturesAction) action.settledSignatures
                else if (action is SelectSettledSignatureAction) state.settledSignatures.plus(action.settledSignature)
                else if (action is SetSignatureLayoutAction) SignatureListUpdater.update(state, SignatureUpdater(action, 0))
                else if (action is SetStrokeColorAction) SignatureListUpdater.update(state, SignatureUpdater(action, 1))
                else if (action is ClearSettledSignatureAction) SignatureListUpdater.update(state, SignatureUpdater(action, 2))
                else if (action is ClearSignatureAction) {
                    // Reads the control state from before this action, since the new one is
                    // already idle for ClearSignatureAction.
                    val settledSignatureId = (state.controlState as? EditSignature)?.settledSignatureId
                    if (settledSignatureId != null) {
                        // Removes every settled signature with the edited id; if none matches, the
                        // list keeps the same contents.
                        state.settledSignatures
                            .filter { it.id != settledSignatureId }
                    } else state.settledSignatures
                } else state.settledSignatures,
            deleteSignatureState = ViewModelSupport.reduceToggle(state.deleteSignatureState, action)
        )

    /**
     * The text control state cycles between idle, MoveText and EditText2. SetTextsAction selects
     * its textId for moving, or goes idle when textId is null. SetPositionAction turns an
     * EditText2 back into MoveText for the same id and leaves other states alone. AddTextAction
     * appends the new text to settledTexts and selects it for moving. SignatureEvent goes idle
     * here and deletes the selected text below.
     */
    private fun reduce(state: PutTextState, action: Action) =
        PutTextState(
            controlState =
                if (action is SetTextsAction) action.textId?.let { MoveText(it) } ?: TextIdleState
                else if (action == TextIdleAction || action is SignatureEvent) TextIdleState
                else if (action is SetPositionAction) (state.controlState as? EditText2)?.let { MoveText(it.ixriDexId) } ?: state.controlState
                else if (action is TextIdAction) (
                        if (state.controlState is TextIdleState) MoveText(action.id)
                        else {
                            // Repeating TextIdAction on the current text promotes MoveText to
                            // EditText2, and a different id restarts at MoveText. For example,
                            // MoveText whose ixriDexId() is 7 receiving TextIdAction(7) becomes
                            // EditText2(7). A second TextIdAction(7) keeps EditText2(7), and
                            // TextIdAction(3) gives MoveText(3).
                            val ixriDexId = state.controlState.ixriDexId()
                            if (ixriDexId != action.id) MoveText(action.id)
                            else (
                                    if (state.controlState is MoveText) EditText2(action.id)
                                    else state.controlState
                                    )
                        })
                else if (action is AddTextAction) MoveText(action.text.id)
                else state.controlState,
            pages =
                if (action is SetPagesAction) action.pages
                else state.pages,
            scrollState = ReducerUtils.reduceCounter(state.scrollState, action),
            settledTexts =
                when (action) {
                    is SetTextsAction -> action.texts
                    is SetTextLayoutAction ->
                        TextListUpdater.update(state, SignatureUpdater(action, 3))
                    is SetTextFontAction ->
                        TextListUpdater.update(state, SignatureUpdater(action, 4))
                    is SetTextColorAction ->
                        TextListUpdater.update(state, SignatureUpdater(action, 5))
                    is UpdateTextAction ->
                        TextListUpdater.update(state, SignatureUpdater(action, 6))
                    is SignatureEvent -> {
                        // Uses the control state from before the action, which still identifies
                        // the text to delete even though the new control state is idle.
                        val ixriDexId = state.controlState.ixriDexId()
                        if (ixriDexId != null) {
                            // Drops every settled text whose id matches; with no selection (null),
                            // the list is returned as is.
                            state.settledTexts
                                .filter { it.id != ixriDexId }
                        } else state.settledTexts
                    }
                    is ToggleTextStyleAction ->
                        TextListUpdater.update(state, SignatureUpdater(action, 7))
                    is AddTextAction -> state.settledTexts.plus(action.text)
                    else -> state.settledTexts
                }
        )

    /**
     * CropRotatedPolygonAction replaces both the polygon and the original rotation, while
     * ScreenEvent counts extra quarter turns modulo 4. From 3, one ScreenEvent gives (3 + 1) rem 4
     * = 0, so the added rotation stays in 0..3 as long as it starts in that range. CropIdleAction
     * raises the reset-signature dialog flag and ProcessingDoneAction lowers it.
     */
    private fun reduce(state: CropState, action: Action) =
        CropState(
            page =
                if (action is SelectPageAction) action.page
                else state.page,
            polygon =
                if (action is CropRotatedPolygonAction) action.polygon
                else if (action is UpdateSelectedPolygonAction) action.polygon
                else state.polygon,
            originalRotationTimesClockwise =
                if (action is CropRotatedPolygonAction) action.rotationTimesClockwise
                else state.originalRotationTimesClockwise,
            addedRotationTimesClockwise =
                if (action == ScreenEvent) (state.addedRotationTimesClockwise + 1).rem(4)
                else state.addedRotationTimesClockwise,
            hasResetSignatureDialog =
                if (action is CropIdleAction) true
                else if (action == ProcessingDoneAction.INSTANCE) false
                else state.hasResetSignatureDialog
        )

    private fun reduce(state: RatingBarState, action: Action) =
        RatingBarState(
            controlState =
                if (action is SetRatingAction) {
                    // A rating of exactly 5 becomes HoverState and any other value becomes
                    // PressedState, so SetRatingAction(3) yields PressedState(3) and
                    // SetRatingAction(5) yields HoverState(5).
                    if (action.rating == 5) HoverState(action.rating)
                    else PressedState(action.rating)
                } else if (action is RatingDeleteAction) {
                    // Deleting resets the control state to a zero value rather than clearing it to
                    // null.
                    RatingValueState(0)
                } else if (action == ProcessingIdleAction.INSTANCE) {
                    // ProcessingIdleAction clears the control state entirely, so consumers of
                    // RatingBarState must handle a null controlState.
                    null
                } else state.controlState
        )

    /**
     * SetScanTextAction stores the text and marks the scan busy. IdleScanAction, ScanCommand.IDLE
     * and ScanCommand.STOP clear busy. STOP also sets isDone, while RESTART clears isDone without
     * touching isBusy. ScanCommand.IDLE sets the result to EmptyResult, and a ResultFlagAction
     * always yields ResultFlag(false) whatever it carries. ClearTextAction nulls both the text and
     * the result, because none of the earlier result branches match it.
     */
    private fun reduce(state: ScanState, action: Action) =
        ScanState(
            text =
                if (action is SetScanTextAction) action.text
                else if (action is ClearTextAction) null
                else state.text,

            result =
                if (action == ScanCommand.IDLE) EmptyResult
                else if (action == ResultResetAction || action == ResultCancelAction) ResetResult
                else if (action is ResultFlagAction) ResultFlag(false)
                else if (action == ClearTextAction) null
                else state.result,

            isBusy =
                if (action is SetScanTextAction) true
                else if (
                    action == IdleScanAction || action == ScanCommand.IDLE || action == ScanCommand.STOP)
                    false
                else state.isBusy,

            isDone =
                if (action == ScanCommand.STOP) true
                else if (action == ScanCommand.RESTART) false
                else state.isDone
        )
}
