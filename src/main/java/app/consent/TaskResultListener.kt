/*
 * Turns Google Play services Task callbacks and UMP consent-info callbacks into completion of one
 * CompletableDeferred that a coroutine awaits. The consent callbacks complete it with true or
 * false whatever kind is. onComplete picks a branch by kind: 0, 3 and 4 each pass on the result or
 * the failure, and every other kind does the same after logging. A CompletableDeferred completes
 * only once, so further callbacks on the same listener change nothing.
 */
package app.consent

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import app.util2.LogUtils
import kotlinx.coroutines.CompletableDeferred

// kind selects how a finished task is passed on to the completer.
class TaskResultListener(
    private val completer: CompletableDeferred<Any?>,
    private val kind: Int,
) : OnCompleteListener<Any?>, ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    // Kind 1 is the consent info update's success: the awaiter gets true.
    override fun onConsentInfoUpdateSuccess() {
        completer.complete(true)
    }

    override fun onConsentInfoUpdateFailure(error: FormError) = onConsentInfoError(error)

    /**
     * This also serves onConsentInfoUpdateFailure. Completing with false instead of exceptionally
     * makes await return false rather than throw.
     */
    fun onConsentInfoError(formError: FormError) {

        LogUtils.logError("Error requesting consent info update: ${formError.errorCode} ${formError.message}", null)

        completer.complete(false)
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 0 passes the result on even when it is null. A failed task with no exception
            // gets a generic Exception, so the awaiter still fails.
            0 -> if (task.isSuccessful) {
                completer.complete(task.result)
            } else {
                completer.completeExceptionally(
                    task.exception ?: Exception("Firebase id error")
                )
            }

            // Kinds 3 and 4 act alike. The result is asserted non-null, so a null result throws in
            // this callback instead of completing. A failure is wrapped in a new Throwable whose
            // cause is the task's exception.
            3 -> if (task.isSuccessful) {
                val result = task.result!!
                completer.complete(result)
            } else {
                val exception = Throwable(task.exception)
                completer.completeExceptionally(exception)
            }

            4 -> if (task.isSuccessful) {
                val result = task.result!!
                completer.complete(result)
            } else {
                val exception = Throwable(task.exception)
                completer.completeExceptionally(exception)
            }

            else -> {
                // On failure this logs and completes the completer exceptionally.
                if (task.isSuccessful) {
                    completer.complete(task.result)

                } else {
                    LogUtils.logError("Failed to get review dialog info", task.exception)
                    completer.completeExceptionally(
                        task.exception ?: Exception("Failed to get review dialog info")
                    )
                }
            }
        }
    }
}
