package app.state

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.mvi.SavedStateRestoreJob
import app.mvi.Store2
import kotlinx.coroutines.launch

/**
 * Keeps [store]'s state in [savedStateHandle] under [key] (the store's class name when null) for as
 * long as [viewModel] lives: a saved state is restored first, else [defaultAction] is dispatched.
 * [mask] is the decompiled default-arguments mask and is not read.
 */
fun bindStateBackup(
    viewModel: ViewModel,
    savedStateHandle: SavedStateHandle,
    store: Store2<*>,
    key: String?,
    defaultAction: () -> Any?,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) {
    val stateKey = key ?: store::class.java.name
    viewModel.viewModelScope.launch {
        SavedStateRestoreJob(savedStateHandle, stateKey, { defaultAction() as? Action }, store).run()
    }
}
