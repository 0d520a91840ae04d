package viewmodel

import action.NavigationResultReceived
import action.ShareTargetPicked
import action.ToastDismissed
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.quabetor.MessageEpic
import app.sharing.DoneStatus
import app.sharing.ErrorAction
import app.sharing.FinishAction
import app.sharing.OpenPaywallAction
import app.sharing.PaywallStatus
import app.sharing.PickingStatus
import app.sharing.SharingState
import sharing.ExportLimitReached
import sharing.ExportState
import kotlinx.coroutines.flow.Flow
import state.ExecutionScope

/**
 * The share sheet's store: [reduceSharing] folds the sheet's course into its [SharingState]; its
 * epics check the subscription, open the paywall, export and share.
 */
class DocumentSharingStore(
    stateHolder: ExecutionScope,
    reducer: (SharingState, Action) -> SharingState?,
    middlewares: List<EpicMiddleware>,
    messageEpic: MessageEpic,
) : Store2<SharingState>(stateHolder, reducer, middlewares) {
    /** The one-shot messages [messageEpic] makes of the actions that passed the reducer. */
    val messages: Flow<String> = messageEpic.act(middlewares.first().actions)
}

/**
 * Opening the sheet checks the subscription; allowed shows the choices, a denial opens the paywall
 * (or, after the paywall, closes the sheet), a failed check shows an error and closes it.
 */
fun reduceSharing(state: SharingState, action: Action): SharingState = when (action) {
    is ShareTargetPicked -> SharingState(action.target, PickingStatus, isCheckingSubs = true)
    is NavigationResultReceived -> state.copy(isCheckingSubs = true)
    ExportState.Allowed -> state.copy(status = PickingStatus, isCheckingSubs = false)
    ExportState.Failed -> state.copy(status = DoneStatus, isCheckingSubs = false, hasError = true)
    ExportLimitReached -> state.copy(
        status = if (state.status is PaywallStatus) DoneStatus else state.status,
        isCheckingSubs = false,
    )
    OpenPaywallAction -> state.copy(status = PaywallStatus)
    is ErrorAction -> state.copy(hasError = true)
    FinishAction -> SharingState(null, PickingStatus, hasError = state.hasError)
    ToastDismissed -> state.copy(hasError = false)
    else -> state
}
