/*
 * Handles touches for two kinds of target. Kind 0 toggles a dropdown popup on finger-up and
 * returns false, so the event continues. Any other kind drives a camera view: it passes
 * multi-pointer events to M0's onTouchEvent, or on a press it draws a focus square and starts a
 * tap-to-focus action whose result is handed to l1. The camera branch always returns true,
 * consuming the event.
 */
package app.tasks

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import callbacks.FocusResultRunnable

import camera.FocusAction
import camera.FocusPoint

import colors.ColorResolver

import facing.CameraFacing

import io.gallero.sdk.ui.camera.GalleroCameraXView

import java.util.concurrent.TimeUnit

class TouchListener(
    val target: Any?,
    val kind: Int,
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val popup = target as DropdownIconDelegate
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    // If the previous toggle was 0 to 300 ms ago, popupShowing is kept before
                    // togglePopup. Otherwise, including a negative gap from a clock change, it is
                    // reset to false first. For example, a tap 500 ms after the last toggle clears
                    // the flag.
                    val elapsed = System.currentTimeMillis() - popup.lastToggleTime
                    if (elapsed !in 0L..300L) {
                        popup.popupShowing = false
                    }
                    popup.togglePopup()
                    popup.popupShowing = true
                    popup.lastToggleTime = System.currentTimeMillis()
                }
                // Returning false leaves the event to the view's own handling.
                return false
            }

            else -> {
                val cameraView = target as GalleroCameraXView
                // Multi-pointer events go to M0 only while the flag in L0 is set; otherwise they
                // fall through to the press check.
                if (cameraView.L0.get() && motionEvent.pointerCount > 1) {
                    cameraView.M0?.onTouchEvent(motionEvent)
                } else if (motionEvent.action == MotionEvent.ACTION_DOWN && cameraView.G0) {
                    // Render focus square
                    val previewView = cameraView.D0
                    val (x, y) = when (cameraView.Q0) {
                        // For the front camera, x is mirrored across the preview width; for
                        // example, a touch at x=100 on a 1080-wide preview draws at 980, and y is
                        // unchanged.
                        CameraFacing.FRONT -> Pair(previewView.width - motionEvent.x, motionEvent.y)
                        else -> Pair(motionEvent.x, motionEvent.y)
                    }
                    with(cameraView) {
                        H0.color = ColorResolver.getColor(context, android.R.color.white)
                        // The square is 150 px per side and centred on the drawn point; the Int
                        // conversions truncate toward zero.
                        I0 = Rect((x - 75f).toInt(), (y - 75f).toInt(), (x + 75f).toInt(), (y + 75f).toInt())
                    }
                    cameraView.invalidate()

                    // Init autofocus
                    val meteringPointFactory = previewView.meteringPointFactory
                    // Metering uses the raw touch position, not the mirrored one used for the
                    // square.
                    val meteringPoint = meteringPointFactory.convert(motionEvent.x, motionEvent.y)
                    val focusPoint = FocusPoint()
                    focusPoint.x = meteringPoint.x
                    focusPoint.y = meteringPoint.y
                    focusPoint.size = 0.15f
                    focusPoint.aspectRatio = meteringPointFactory.aspectRatio
                    val builder = FocusAction(focusPoint)
                    // The focus action cancels itself after 5000 ms, so the lens is not held at
                    // this point indefinitely.
                    builder.autoCancelDuration = TimeUnit.SECONDS.toMillis(5L)
                    val focusAction = FocusAction(builder)

                    val binding = cameraView.X0
                    // Without X0, or without camera control, no future exists and no result
                    // listener is attached.
                    val future = if (binding != null) {
                        binding.camera.cameraControl?.startFocus(focusAction)
                    } else {
                        null
                    }
                    // The result runnable is attached only while l1 is not shut down.
                    if (!cameraView.l1.isShutdown && future != null) {
                        future.addListener(FocusResultRunnable(cameraView, future, 0), cameraView.l1)
                    }
                }
                return true
            }
        }
    }
}
