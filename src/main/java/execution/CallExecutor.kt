package execution

import app.flow6.Constants
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.RetryPolicy
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs call on the io dispatcher. An error that retryPolicy.shouldRetry accepts is retried, up to
 * retryPolicy.times attempts in all, waiting initialDelay, then factor times longer each time, at
 * most maxDelay. The last response goes through mapSuccess or mapError.
 */
suspend fun <R, T> CallExecutor(
    dispatchers: Constants,
    retryPolicy: RetryPolicy,
    call: suspend () -> ApiResponse<R>,
    mapSuccess: (R) -> T,
    mapError: (CallException) -> T,
): T = withContext(dispatchers.io) {
    var waitMillis = retryPolicy.initialDelay
    var attempt = 1
    while (true) {
        when (val response = call()) {
            is ApiResponse.Success -> return@withContext mapSuccess(response.response)
            is ApiResponse.Error -> {
                if (attempt >= retryPolicy.times || !retryPolicy.shouldRetry(response.error)) {
                    return@withContext mapError(response.error)
                }
            }
        }
        delay(waitMillis)
        waitMillis = (waitMillis * retryPolicy.factor).toLong().coerceAtMost(retryPolicy.maxDelay)
        attempt++
    }
    @Suppress("UNREACHABLE_CODE")
    throw IllegalStateException()
}
