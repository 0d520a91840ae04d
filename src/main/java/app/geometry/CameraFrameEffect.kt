/*
 * Runs as a DisposableEffect body. While the camera is active, it makes sure the camera view has a
 * DocumentDetector frame handler, enables it and registers both listeners on it. It publishes that
 * handler in handlerState, then publishes a CameraFrameBridge over the view and handler in
 * detectorState. The returned DetectionListenerDisposable gets the same listeners and both states.
 */
package app.geometry

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.camera4.DetectionHandler as DetectionListener
import detection.CameraFrameBridge
import detection.DocumentDetector
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlin.jvm.internal.Ref

class CameraFrameEffect(
    private val state: ScannerScreenState,
    private val viewRef: Ref.ObjectRef<GalleroCameraXView?>,
    private val listener: PolygonEditorViewModel,
    private val frameListener: DetectionListener,
    private val detector: ContourDetector,
    private val handlerState: MutableState<DocumentDetector?>,
    private val detectorState: MutableState<CameraFrameBridge?>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // When the camera is inactive, this returns a no-op disposable and leaves both states as
        // they are.
        if (!state.isCameraActive) return EmptyDisposable(0)
        // Reuse the frame handler already attached to the camera view, if any.
        val frameHandler = viewRef.element?.let { view ->
            val handler =
                view.getFrameHandler(DocumentDetector::class.java) as DocumentDetector?
                    ?: DocumentDetector(view.context, detector)
            view.addFrameHandler(handler)
            handler
        }
        // If there is no camera view yet, both states become null and the safe calls below do
        // nothing.
        handlerState.value = frameHandler
        handlerState.value?.enabled = true
        handlerState.value?.addHandler(listener)
        handlerState.value?.addHandler(frameListener)
        val newState = viewRef.element?.let { view ->
            handlerState.value?.let { handler ->
                view.addFrameHandler(handler)
                CameraFrameBridge(view, handler)
            }
        }
        detectorState.value = newState
        return DetectionListenerDisposable(listener, frameListener, handlerState, detectorState)
    }
}
