package app.sensor

import android.os.Handler
import android.os.Looper
import android.view.View
import app.barcode2.FocusCallback
import app.barcode2.PictureCallback
import app.callbacks.AutofocusCallback
import app.camera3.CameraController
import app.orientation.ImageCaptureCallback
import app.shake.ShakePipeline
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Gates triggers from a [CameraController]: a trigger has to pass the [StabilityGate]
 * and the [ShakePipeline] before [postedRunnable] is posted on the main thread.
 */
abstract class CameraShakeController(
    val cameraView: CameraController
) {

    var triggered = false

    val handler = Handler(Looper.getMainLooper())

    /** Set while [postedRunnable] is queued on [handler]. */
    val pendingPost = AtomicBoolean(false)

    var state: CameraOverlayCallback = IdleCameraOverlay

    /**
     * The gate's callback re-enters onTrigger, so timeouts pass the same active, pending and
     * cooldown checks.
     */
    val stabilityGate = StabilityGate((cameraView as View).context) { onTrigger(Unit) }

    val pipeline = ShakePipeline()

    var engine: CachedProductsRepository = EmptyProductsRepository

    val listeners = listOf(stabilityGate, pipeline)

    val started = AtomicBoolean(false)

    /** Whether the controller is active and accepting triggers. */
    var active = true

    val postedRunnable = AutofocusCallback(this, 28)

    /**
     * These callbacks receive this before subclass constructors run, so they must not rely on
     * subclass state.
     */
    init {
        val pictureCallback = PictureCallback(this, 1)
        val focusCallback = FocusCallback(this, 1)
        cameraView.addStateCallback(ImageCaptureCallback(this, 5))
        cameraView.addPictureCallback(pictureCallback)
        cameraView.addFocusListener(focusCallback)
    }

    /** Stops the pipeline and resets its target. */
    open fun reset() {
        pipeline.running = false
        (pipeline.target as CachedProductsRepository).reset()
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
            (pipeline.target as CachedProductsRepository).reset()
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
