package app.scanlist.effects

import app.document.actions.ReorderPagesAction
import app.document.actions.ScanListState
import app.flow6.Constants
import app.mvi.Epic
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext

/**
 * The item menu's storage work: deleting the item the confirmation dialog was opened for, and
 * saving the name the rename dialog holds (unless blank). Each closes its dialog when done.
 */
internal class ItemMenuEpic(
    private val contentGatewayFactory: DocumentContentGatewayFactory,
    private val storageGateway: DocumentStorageGateway,
    private val dispatchers: Constants,
) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> = merge(
        // The dialog's confirm carries no item: the state names it.
        actions.ofType<ReorderPagesAction>().sideEffect {
            (states.first() as ScanListState).itemForRemoval?.let { item ->
                withContext(dispatchers.io) { storageGateway.deleteDocument(item.id) }
            }
            emit(CloseRemovalAction)
        },
        actions.ofType<SaveNameAction>().sideEffect {
            // A blank name is not saved (as documentNameEpic does for the viewer and the preview).
            (states.first() as ScanListState).nameEditState?.takeIf { it.editedName.isNotBlank() }?.let { edit ->
                withContext(dispatchers.io) { contentGatewayFactory.create(edit.item.id).setName(edit.editedName) }
            }
            emit(CloseNameEditAction)
        },
    )
}
