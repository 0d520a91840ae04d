/*
 * Drives a scrollable state in repeated short animated steps while it can still scroll in the
 * requested direction. requestScroll rejects the request if that direction is already exhausted,
 * starts the loop coroutine on its first call, and queues the request on an unlimited channel. The
 * loop takes at most one queued request per step, so the latest one taken sets the speed, the
 * distance source and the callback for the next step. drainRequests queues the Empty sentinel,
 * cancels the loop and waits for it, empties the channel and clears the job, so the next request
 * starts a fresh loop.
 */
package animation

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import f0.B_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import q0.y_2

/**
 * High-level controller that manages fling scrolling requests.
 */
class FlingController(
    private val scrollableState: y_2,
    private val scope: CoroutineScope,
    private val pixelPerSecondProvider: () -> Float
) {
    /**
     * Non-null from the first accepted request until drainRequests, so only one loop runs at a
     * time.
     */
    private var job: Job? = null

    // Channel to receive fling scroll requests.
    private val requests = Channel<ScrollRequest>(Channel.UNLIMITED)

    private suspend fun runFlingLoop() {
        var previous = requests.tryReceive().getOrNull() ?: return
        if (previous == ScrollRequest.Empty) return

        // Despite its name, this is pixels per millisecond, because the tween below takes its
        // duration in milliseconds.
        var pixelPerFrame = pixelPerSecondProvider() * previous.speed / 1000f

        previous.block()

        while (canScroll(previous.direction)) {
            val maxScrollDistance = previous.maxDistanceProvider()
            if (maxScrollDistance <= 0f) {
                delay(100)
            } else {
                // Example: 1000 px/s at speed 2 gives 2 px/ms; a distance of 250 gives an estimate
                // of 125 ms, which is clamped to 100, so amount is 100/125*250 = 200 px over 100
                // ms. The requested speed is kept, and the step ends in time to re-check.
                val frameEstimate = (maxScrollDistance / pixelPerFrame)
                val frameNum = frameEstimate
                    .toLong()
                    .coerceIn(1, 100)

                var amount = frameNum.toFloat() / frameEstimate * maxScrollDistance
                when (previous.direction) {
                    // Vertical moves backward, which matches canScroll's check of
                    // canScrollBackward.
                    Direction.Vertical -> amount = -amount
                    Direction.Horizontal -> { /* leave amount positive */
                    }
                }
                scrollableState.animateScrollBy(
                    amount,
                    tween(
                        frameNum.toInt(),
                        easing = B_2.d
                    )
                )
            }
            // If no new request is queued, the current one is kept. The sentinel stops the loop.
            previous = requests.tryReceive().getOrNull() ?: previous
            if (previous == ScrollRequest.Empty) break

            pixelPerFrame = pixelPerSecondProvider() * previous.speed / 1000f
            previous.block()
        }
    }

    private fun canScroll(direction: Direction) = when (direction) {
        Direction.Vertical -> scrollableState.canScrollBackward
        Direction.Horizontal -> scrollableState.canScrollForward
    }

    /**
     * Submit a scroll request.
     */
    fun requestScroll(
        direction: Direction,
        speed: Float,
        maxScrollDistanceProvider: () -> Float,
        onScroll: suspend () -> Unit
    ): Boolean {
        // Returns false without queuing anything, so a direction with no room left never starts a
        // loop.
        if (!canScroll(direction)) return false
        if (job == null) {
            job = scope.launch { runFlingLoop() }
        }
        requests.trySend(
            ScrollRequest(
                direction,
                speed,
                maxScrollDistanceProvider,
                onScroll
            )
        )
        return true
    }

    /**
     * Cancel any pending scroll and clean up resources.
     */
    suspend fun drainRequests() {
        // The channel is unlimited, so send does not suspend here.
        requests.send(
            ScrollRequest.Empty
        )
        job?.cancelAndJoin()
        // Anything the loop did not consume, the sentinel included, is discarded.
        while (requests.tryReceive().isSuccess) Unit
        // Clearing the job lets the next requestScroll launch a new loop.
        job = null
    }
}
