/*
 * Traces a polygon's four corners into a reusable closed path. Also runs a network request on the
 * engine inside a new job that is linked to both the request's parent job and the calling
 * coroutine's job.
 */
package app.util2

import androidx.compose.ui.graphics.AndroidPath
import app.engine.CallContextElement
import app.engine.CancelJobCallback
import app.engine.DisposeHandleCallback
import app.engine.NetworkEngine
import app.engine.RequestCoroutineName
import app.geometry.OffsetPolygon
import app.network2.NetworkRequest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

fun drawPathPoints(polygon: OffsetPolygon, path: AndroidPath) {
    // Resetting first drops any earlier contour, so the same path object can be reused for each
    // polygon.
    path.reset()
    with(polygon) {
        path.moveTo(topLeft.x, topLeft.y)
        path.lineTo(topRight.x, topRight.y)
        path.lineTo(bottomRight.x, bottomRight.y)
        path.lineTo(bottomLeft.x, bottomLeft.y)
    }
    // Closing the path adds the last edge, from bottomLeft back to topLeft.
    path.close()
}

@OptIn(InternalCoroutinesApi::class)
suspend fun runWithJob(
    engine: NetworkEngine,
    network: NetworkRequest,
): Any? {
    val callJob = Job(network.parentJob)
    val callContext = engine.coroutineContext + callJob + RequestCoroutineName
    // Tie the request job to the caller's job so cancelling the caller cancels the request
    val userJob = coroutineContext[Job]
    if (userJob != null) {
        // The two true flags make the callback fire as soon as the caller's job starts cancelling,
        // and at once if it is already cancelling.
        val cleanupHandle = userJob.invokeOnCompletion(true, true, CancelJobCallback(callJob))
        // When the request job finishes, the handle is disposed, so the caller's job no longer
        // holds the callback.
        callJob.invokeOnCompletion(DisposeHandleCallback(cleanupHandle))
    }
    val context = callContext + CallContextElement(callContext)
    // Await returns the result of execute, or rethrows its failure, in the calling coroutine.
    return engine.async(context) {
        engine.execute(network)
    }.await()
}
