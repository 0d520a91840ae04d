package app.crop2

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import kotlinx.coroutines.flow.StateFlow
import state.ExecutionScope

/** The crop screen's store: app.reducers.StateReducer kind 4 folds the actions into its [CropState]; its epics load and save. */
internal class CropStore(
    executionScope: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    epics: List<EpicMiddleware>,
) : Store2<CropState>(executionScope, reducer, epics) {

    fun states(): StateFlow<CropState> = stateFlow()

    fun accept(action: Action) = dispatch(action)
}
