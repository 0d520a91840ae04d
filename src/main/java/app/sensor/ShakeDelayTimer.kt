package app.sensor

import android.content.Context
import android.hardware.SensorManager
import android.os.SystemClock

/**
 * The significant shake delay of the SDK's text camera views: a shake (as [ShakeSensorMonitor]
 * reports it) restarts the timer, and results count again only once the delay has passed
 * since. Starts running at construction.
 */
class ShakeDelayTimer(context: Context) {
    private val monitor = ShakeSensorMonitor(context.applicationContext)
    private var elapsedMs: Long = 0L
    private var startTime: Long = SystemClock.elapsedRealtime()

    init {
        monitor.listener = Runnable { startTime = SystemClock.elapsedRealtime() }
    }

    /** True once more than the delay has passed since the start or the last shake. */
    fun isExpired(): Boolean = SystemClock.elapsedRealtime() - startTime > elapsedMs

    fun setElapsedMs(value: Long) {
        elapsedMs = value
    }

    fun registryListener() {
        monitor.accelerometer?.let { monitor.sensorManager.registerListener(monitor, it, SensorManager.SENSOR_DELAY_NORMAL) }
    }

    fun unregisterListener() {
        monitor.sensorManager.unregisterListener(monitor)
    }
}
