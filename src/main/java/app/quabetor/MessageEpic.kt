package app.quabetor

import app.mvi.Action
import app.quabetor.actions.DocumentCopiedAction
import app.quabetor.actions.DocumentSavedAction
import app.quabetor.actions.DocumentSharedAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Turns the share sheet's actions into the one-shot messages (string resources) it shows as toasts.
 */
object MessageEpic {
    fun act(actions: Flow<Action>): Flow<Int> = actions.transform { action ->
        // Saved and shared use the same message. Copied uses another, and any other action
        // emits nothing.
        val message = if (action is DocumentSavedAction || action is DocumentSharedAction) {
            2131886291
        } else if (action is DocumentCopiedAction) {
            2131886290
        } else {
            null
        }
        if (message != null) {
            emit(message)
        }
    }
}
