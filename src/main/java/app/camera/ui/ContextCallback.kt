package app.camera.ui

import app.actions.ClearChangesAction
import app.camera2.StartScanningAction
import app.dialog.DeleteDialogState
import app.geometry.ContextHolder
import com.quarinix.scanner.R

/**
 * The scanner view model's callbacks, chosen by [kind] over [source]: 4 (the screen params) gives
 * the action a new scanner store starts with, 6 (the screen's context holder) builds the dialog
 * that confirms leaving a scan.
 */
@Suppress("UNCHECKED_CAST")
class ContextCallback<T>(private val source: Any?, private val kind: Int) : () -> T {
    override fun invoke(): T = when (kind) {
        4 -> StartScanningAction.INSTANCE
        6 -> {
            val context = (source as ContextHolder).context
            DeleteDialogState(
                context.getString(R.string.scanner_exit_title),
                context.getString(R.string.scanner_exit_message),
                context.getString(R.string.action_discard),
                ClearChangesAction,
            )
        }
        else -> throw IllegalArgumentException("Unknown callback $kind")
    } as T
}
