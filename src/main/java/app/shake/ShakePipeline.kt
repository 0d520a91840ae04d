package app.shake

import android.os.SystemClock

/**
 * The auto-snap's sensitivity filter: it starts running on the first trigger it is asked about
 * and lets triggers through once it has run for its delay (3 s at sensitivity 0, none at 1).
 */
class ShakePipeline {
    var running = false
    private var startTime = 0L
    private var delayMs = 0L

    fun setSensitivity(sensitivity: Float) {
        delayMs = ((1f - sensitivity) * 3000).toLong()
    }

    fun isCooldownOver(param: Unit): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (!running) {
            running = true
            startTime = now
        }
        return now - startTime >= delayMs
    }
}
