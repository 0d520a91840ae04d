/*
 * Suspends the caller for one second, which is one second converted to 1000 milliseconds.
 */
package app.camera.listeners

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.delayCoroutine() = delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
