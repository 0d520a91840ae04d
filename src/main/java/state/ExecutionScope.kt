package state

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds a store's state; [Store2][app.mvi.Store2] reduces into [flow] and its epics read it.
 */
class ExecutionScope(initialState: Any?) {
    val flow: MutableStateFlow<Any?> = MutableStateFlow(initialState)
}
