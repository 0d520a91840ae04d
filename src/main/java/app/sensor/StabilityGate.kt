package app.sensor

import android.content.Context
import android.os.SystemClock

class StabilityGate(
    context: Context,
    val callback: () -> Unit
) {

    internal val sensorMonitor = ShakeSensorMonitor(context.applicationContext)

    val timeoutAction = Runnable {
        callback()
    }

    var initialized = true
    var lastTimestamp = SystemClock.elapsedRealtime()

    init {
        // A shake restarts the 2 s wait.
        sensorMonitor.listener = Runnable { lastTimestamp = SystemClock.elapsedRealtime() }
    }

    // Passes when the gate is off or more than 2 s have elapsed since lastTimestamp
    fun isCooldownOver(param: Unit): Boolean {
        // Example: lastTimestamp 10000 ms; at 12000 the difference is 2000, still closed; at 12001
        // it passes.
        return !initialized || SystemClock.elapsedRealtime() - lastTimestamp > 2000
    }
}
