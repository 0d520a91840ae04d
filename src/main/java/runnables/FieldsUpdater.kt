package runnables

import io.gallero.sdk.ui.camera.ZoomFinderOverlayView

/** Posted by a view to redo its layout from its fields on a later loop pass (kind 12: the zoom finder). */
class FieldsUpdater(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            12 -> (target as ZoomFinderOverlayView).updateLayout()
        }
    }
}
