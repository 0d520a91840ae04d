/*
 * Waits out what remains of one frame interval since the analyzer's last frame, then passes m1 and
 * the analyzer to U0?.G.
 */
package app.camera3

import app.camera.pipeline.FrameAnalyzer
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FrameDelayCallback(
    private val fps: Float,
    private val state: FrameAnalyzer,
    private val cameraView: GalleroCameraXView,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val currentTime = System.nanoTime()
        val elapsed = currentTime - state.lastFrameTimestamp
        val frameInterval = (1_000_000_000.0 / fps).toLong()
        // At 30 fps the interval is 33,333,333 ns; with 10 ms elapsed, delta is 23 ms. A delta of
        // zero or less makes delay return at once.
        val delta = (frameInterval - elapsed) / 1_000_000
        delay(delta)
        with(cameraView) { U0?.G(m1, state) }
    }
}
