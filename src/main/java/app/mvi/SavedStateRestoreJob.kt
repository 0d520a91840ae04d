package app.mvi

import androidx.lifecycle.SavedStateHandle
import state.ExecutionScope

class SavedStateRestoreJob(
    private val savedStateHandle: SavedStateHandle,
    private val key: String,
    private val defaultValueProvider: () -> Action?,
    private val store: Store2<*>,
) {
    /**
     * A saved value wins over the default action, which is dispatched only when nothing is saved.
     */
    suspend fun run() {
        // a value of the wrong type is removed from the handle and reads as null
        savedStateHandle.get<Any>(key)?.let {
            (store.holder as ExecutionScope).flow.emit(it)
        } ?: defaultValueProvider()?.let {
            store.dispatch(it)
        }

        val state = store.stateFlow()
        // Collecting a StateFlow never completes, so this suspends until the job is cancelled.
        state.collect {
            if (it == null) {
                savedStateHandle.remove<Any>(key)
            } else {
                savedStateHandle[key] = it
            }
        }
    }
}
