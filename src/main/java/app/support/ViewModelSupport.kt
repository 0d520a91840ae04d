/*
 * Reduces the delete-dialog flag from actions, and looks up a view model from a store owner by
 * picking which factory backs the provider.
 */
package app.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.compose.runtime.Composable
import kotlin.reflect.KClass
import app.camera2.HideDetailsAction.INSTANCE as HideDeleteDialogAction
import app.viewer.effects.DeleteDocumentAction.Clicked as ShowDeleteDialogAction
import app.viewer.effects.DeleteDocumentAction.Confirmed as ConfirmDeleteAction
import document.SimpleDeleteState
import app.mvi.Action

/**
 * The aliased imports give these actions their dialog meaning here. Only showing sets the flag,
 * hiding or confirming clears it, and every other action keeps it.
 */
fun reduceToggle(state: SimpleDeleteState, action: Action): SimpleDeleteState = SimpleDeleteState(when (action) {
    ShowDeleteDialogAction -> true
    HideDeleteDialogAction -> false
    ConfirmDeleteAction -> false
    else -> state.hasDeleteDialog
})

@Composable
fun <VM : ViewModel> obtainViewModel(modelClass: KClass<VM>, owner: ViewModelStoreOwner, key: String?, factory: ViewModelProvider.Factory?, extras: CreationExtras): VM {
    // An explicit factory wins, then the owner's default factory. The last branch passes no
    // extras, so extras reach creation only in the first two branches.
    val provider = if (factory != null) {
        ViewModelProvider.create(owner.viewModelStore, factory, extras)
    } else if (owner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider.create(owner.viewModelStore, owner.defaultViewModelProviderFactory, extras)
    } else {
        ViewModelProvider.create(owner)
    }
    // With a key, instances of the same class are kept apart per key in the owner's store.
    return if (key != null) provider[key, modelClass] else provider[modelClass]
}
