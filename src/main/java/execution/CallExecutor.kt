package execution

import app.flow6.Constants
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallError
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallExceptionReason
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.io.InterruptedIOException
import kotlin.coroutines.cancellation.CancellationException
import com.quarinix.multiplatform.common.storage.api.entity.RetryPolicy
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs call on the io dispatcher. An error that retryPolicy.shouldRetry accepts is retried, up to
 * retryPolicy.times attempts in all, waiting initialDelay, then factor times longer each time, at
 * most maxDelay. The last response goes through mapSuccess or mapError. A call that throws (no
 * connection, a timeout) answers an error response, so a network failure never reaches the caller.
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
        val response = try { call() } catch (e: CancellationException) { throw e } catch (e: Exception) {
            val reason = when (e) {
                is HttpRequestTimeoutException, is ConnectTimeoutException, is InterruptedIOException -> ConnectionCallExceptionReason.Timeout
                is IOException -> ConnectionCallExceptionReason.NoConnection
                else -> ConnectionCallExceptionReason.Unknown
            }
            ApiResponse.Error(CallException(ConnectionCallError(null, reason, e.message ?: "Unknown error"), e))
        }
        when (response) {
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
