/*
 * Cancels the held job when invoked as a completion handler, with the behaviour chosen by kind.
 */
package app.engine

import kotlinx.coroutines.Job
import yh.y0_2
import java.util.concurrent.CancellationException

class CancelJobCallback(
    job: y0_2,
    private val kind: Int
) : (Throwable?) -> Unit {

    private val job: Job = job

    override fun invoke(e: Throwable?) {
        when (kind) {
            0 -> {
                // Kind 0 skips null causes; other kinds always cancel.
                if (e != null) job.cancel(CancellationException(e.message))
            }
            else -> {
                job.cancel(null)
            }
        }
    }
}
