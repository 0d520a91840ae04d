/*
 * Completion callback for a remote config fetch task. It logs a "Remote config fetched" event
 * whose success value is the task's outcome as the string "true" or "false", then signals the
 * owner's update stream. Both branches of the kind check run the same steps.
 */
package app.remoteconfig2

import app.analytics.EventLogger
import app.util2.trackEvent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

class RemoteConfigFetchListener(val owner: RemoteConfigRepository, val kind: Int) :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        when (kind) {
            0 -> {
                // A failed fetch still logs and emits; only the logged success string differs.
                val success: Boolean = task.isSuccessful
                val logger = EventLogger.delegatingLogger
                val value = success.toString()
                logger.trackEvent(
                    "Remote config fetched",
                    emptyList<Any>(),
                    "success" to value
                )

                // emit suspends and onComplete cannot, so it runs in a coroutine on the owner's
                // scope; with default settings and no collectors, the MutableSharedFlow drops the
                // signal.
                owner.scope.launch {
                    owner.updateFlow.emit(Unit)
                }
            }
            else -> {
                val success: Boolean = task.isSuccessful
                val logger = EventLogger.delegatingLogger
                val value = success.toString()
                logger.trackEvent(
                    "Remote config fetched",
                    emptyList<Any>(),
                    "success" to value
                )

                owner.scope.launch {
                    owner.updateFlow.emit(Unit)
                }
            }
        }
    }
}
