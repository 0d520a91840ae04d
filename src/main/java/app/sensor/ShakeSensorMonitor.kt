package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt
import java.lang.Runnable as CameraRunnable

/**
 * Monitors accelerometer readings to detect device shake events.
 *
 * The change of the acceleration magnitude between readings is smoothed; when the
 * smoothed value exceeds 0.6 the [listener] is run.
 *
 * @param context used to look up the [SensorManager].
 */
internal class ShakeSensorMonitor(context: Context) : SensorEventListener {

    /** Optional callback invoked when a shake event is detected. */
    var listener: CameraRunnable? = null

    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    val accelerometer: Sensor? =
        this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private var smoothedDelta: Float = 0f
    /**
     * Both start at standard gravity so a device at rest gives a first delta near zero.
     */
    private var currentMagnitude: Float = 9.80665f
    private var previousMagnitude: Float = 9.80665f

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            var sensorValuesClone = event.values.clone()
            val x = sensorValuesClone[0]
            val y = sensorValuesClone[1]
            val z = sensorValuesClone[2]

            previousMagnitude = currentMagnitude
            currentMagnitude = sqrt((y * y + x * x).toDouble() + z * z).toFloat()

            val delta = currentMagnitude - previousMagnitude
            // Old value decays by 0.9 per reading; a steady delta of 0.1 gives 0.1, 0.19, 0.271,
            // and exceeds 0.6 on the ninth reading.
            smoothedDelta = smoothedDelta * 0.9f + delta

            // The listener runs on every reading above the threshold, not once per shake.
            if (smoothedDelta > 0.6f) {
                listener?.run()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // No-op: accuracy changes are not relevant for shake detection.
    }
}
