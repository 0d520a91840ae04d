package viewmodel

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.quabetor.MessageEpic
import app.sharing.SharingState
import kotlinx.coroutines.flow.Flow
import state.ExecutionScope

/**
 * The share sheet's store: StateReducer kind 6 folds the sheet's course into its [SharingState]; its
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
