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
    executionScope: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    epics: List<EpicMiddleware>,
) : Store2<SharingState>(executionScope, reducer, epics) {
    /** The actions that passed the reducer. */
    val actions: Flow<Action> = epics.first().actions

    /** The one-shot messages, which the view model's [MessageEpic] makes of [actions]. */
    lateinit var messages: Flow<String>
}
