package app.sensor

import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.view.View
import app.camera3.CameraController
import app.camera4.FrameListener
import app.shake.ShakePipeline
import cameracallbacks.CameraStateCallback
import cameracallbacks.CameraTakePictureCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Gates triggers from a [CameraController]: a trigger has to pass the [StabilityGate]
 * and the [ShakePipeline] before [postedRunnable] is posted on the main thread.
 */
abstract class CameraShakeController(
    val cameraView: CameraController
) {

    val handler = Handler(Looper.getMainLooper())

    /** Set while [postedRunnable] is queued on [handler] and until its picture is taken. */
    val pendingPost = AtomicBoolean(false)

    /**
     * The gate's callback re-enters onTrigger, so timeouts pass the same active, pending and
     * cooldown checks.
     */
    val stabilityGate = StabilityGate((cameraView as View).context) { onTrigger(Unit) }

    val pipeline = ShakePipeline()

    /** Whether the controller is active and accepting triggers. */
    var active = true

    /** The snap: focus and take the picture. */
    val postedRunnable = Runnable { cameraView.configureSnapping(true, false) }

    /**
     * These callbacks receive this before subclass constructors run, so they must not rely on
     * subclass state.
     */
    init {
        // The shake sensor listens while the camera runs.
        cameraView.addPictureCallback(object : CameraStateCallback {
            override fun onResume() {
                val monitor = stabilityGate.sensorMonitor
                monitor.accelerometer?.let { monitor.sensorManager.registerListener(monitor, it, SensorManager.SENSOR_DELAY_NORMAL) }
            }

            override fun onPause() {
                stabilityGate.sensorMonitor.sensorManager.unregisterListener(stabilityGate.sensorMonitor)
            }
        })
        // A taken or failed picture ends the snap: queued posts are dropped and the pipeline reset.
        cameraView.addStateCallback(object : FrameListener {
            override fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean) {
                handler.removeCallbacksAndMessages(null)
                pendingPost.set(false)
                reset()
            }
        })
        cameraView.addFocusListener(CameraTakePictureCallback { pendingPost.set(false) })
    }

    /** Stops the pipeline. */
    open fun reset() {
        pipeline.running = false
    }

    /**
     * Returns whether both the stability gate and the pipeline let a trigger through.
     * A closed gate also stops the pipeline.
     */
    open fun canTrigger(param: Any): Boolean {
        val gateOpen = stabilityGate.isCooldownOver(Unit)
        return if (gateOpen) {
            pipeline.isCooldownOver(Unit)
        } else {
            pipeline.running = false
            false
        }
    }

    /** Switching from active to inactive drops any queued post and resets the pipeline. */
    fun updateActive(active: Boolean) {
        // Only an active-to-inactive change clears work; removeCallbacksAndMessages(null) drops
        // every message on handler, not only postedRunnable.
        if (this.active && !active) {
            pendingPost.set(false)
            handler.removeCallbacksAndMessages(null)
            reset()
        }
        this.active = active
    }

    /** Posts [postedRunnable] once per trigger while active and nothing is queued. */
    fun onTrigger(parameter: Any) {
        if (active) {
            // While a post is pending, canTrigger is skipped entirely, so its pipeline reset side
            // effect cannot happen then.
            if (!pendingPost.get() && canTrigger(parameter)) {
                // Set before posting so a second trigger cannot queue postedRunnable twice.
                pendingPost.set(true)
                handler.post(postedRunnable)
            }
        }
    }
}
