/*
 * Shows the terms dialog and starts a suspend lambda as a coroutine, sending any failure of that
 * start to a completion object.
 */
package app.support

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cancellation.CancellableResume
import app.coroutines.BaseCoroutine
import app.intrinsics.CoroutineIntrinsics

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTermsDialog(onDismissRequest: (Boolean) -> Unit, onTermsClick: () -> Unit) {
    // Dismissing from outside or by back always reports false; remembered per onDismissRequest so
    // the dialog gets a stable lambda.
    val onDismiss = remember(onDismissRequest) { { onDismissRequest(false) } }
    BasicAlertDialog(onDismissRequest = onDismiss) {
        TermsDialogContent(onTermsClick, onDismissRequest)
    }

}

fun Function2<*, *, *>.resumeSafely(
    completion: BaseCoroutine,
    completionGuard: BaseCoroutine,
) {
    try {
        val continuation = CoroutineIntrinsics.intercepted(
            CoroutineIntrinsics.createUnintercepted(completion, this, completionGuard)
        )
        // Creating, intercepting and resuming all sit inside the try, so a failure in any of them
        // reaches completionGuard.
        CancellableResume.resumeCancellableWith(continuation, Unit, null)
    } catch (e: Throwable) {
        // Hand the failure to the completion, then rethrow it.
        completionGuard.resumeWith(Result.failure(e))
        throw e
    }
}
