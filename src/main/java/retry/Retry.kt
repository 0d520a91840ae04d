package retry

import kotlinx.coroutines.delay

/**
 * Runs block until it returns without throwing, at most times attempts, waiting delayMillis
 * between them; the last attempt's exception is rethrown.
 */
suspend fun <T> retryUntilLimit(times: Int = 5, delayMillis: Long = 1000L, block: suspend () -> T): T {
    var attempt = 1
    while (true) {
        try {
            return block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (attempt >= times) throw e
        }
        delay(delayMillis)
        attempt++
    }
}
