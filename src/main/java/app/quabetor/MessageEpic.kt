package app.quabetor

import app.cylador.ContextHolder
import app.mvi.Action
import app.quabetor.actions.DocumentCopiedAction
import app.quabetor.actions.DocumentSavedAction
import app.quabetor.actions.DocumentSharedAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Turns the share sheet's actions into the one-shot messages it shows as toasts.
 */
class MessageEpic(val contextHolder: ContextHolder) {
    fun act(actions: Flow<Action>): Flow<String> = actions.transform { action ->
        val context = contextHolder.context
        // Saved and shared use the same message. Copied uses another, and any other action
        // emits nothing.
        val message = if (action is DocumentSavedAction || action is DocumentSharedAction) {
            context.getString(2131886291)
        } else if (action is DocumentCopiedAction) {
            context.getString(2131886290)
        } else {
            null
        }
        if (message != null) {
            emit(message)
        }
    }
}
