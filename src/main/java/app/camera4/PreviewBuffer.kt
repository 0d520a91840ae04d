package app.camera4

import android.hardware.Camera
import camera.preview.BaseCameraView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

typealias PreviewFrameSource = PreviewBuffer

/**
 * The Camera1 view's preview frames: each NV21 frame goes, on its own thread, to the frame
 * handlers attached to the view.
 */
class PreviewBuffer(private val view: AutoFocusCameraView) : Camera.PreviewCallback {
    val executor = Executors.newSingleThreadExecutor()
    private val handlers = CopyOnWriteArrayList<ConditionalFrameHandler>()
    private var width = 0
    private var height = 0

    /** The base view's camera, null once it is released. */
    val camera: Camera?
        get() = (view as BaseCameraView).camera

    /** Takes the preview size and has the camera hand its frames here. */
    @Synchronized
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        camera?.setPreviewCallback(this)
    }

    fun add(handler: ConditionalFrameHandler) {
        handlers.addIfAbsent(handler)
    }

    fun remove(handler: ConditionalFrameHandler) {
        handlers.remove(handler)
    }

    fun find(clazz: Class<*>): ConditionalFrameHandler? = handlers.firstOrNull { it.javaClass == clazz }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null || handlers.isEmpty() || executor.isShutdown) return
        val frame = Frame(data, width, height, view.displayOrientation, null, null, 0, 0)
        executor.execute { handlers.forEach { handler -> handler.runIfEnabled { handler.handleFrame(frame) } } }
    }
}
