package compat2

import kotlinx.coroutines.delay

/**
 * Calls block up to maxNumberOfAttempts times until it returns without throwing. Between attempts
 * it waits initialDelayMillis, then factor times longer each time, at most maxDelayMillis. The
 * result is the first value returned, or the last exception.
 */
suspend fun <T> sendPollingRequest(
    maxNumberOfAttempts: Int,
    initialDelayMillis: Long,
    maxDelayMillis: Long,
    factor: Double,
    block: suspend () -> T,
): Result<T> {
    var waitMillis = initialDelayMillis
    var attempt = 1
    while (true) {
        try {
            return Result.success(block())
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (attempt >= maxNumberOfAttempts) return Result.failure(e)
        }
        delay(waitMillis)
        waitMillis = (waitMillis * factor).toLong().coerceAtMost(maxDelayMillis)
        attempt++
    }
}
