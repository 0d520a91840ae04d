package app.geometry

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlin.jvm.internal.Ref

/**
 * Attaches the frame handler and detector state to the camera view while the camera is active. The
 * returned disposable receives the stored states and both listeners.
 */
class CameraFrameEffect(
    private val state: ScannerScreenState,
    private val viewRef: Ref.ObjectRef<GalleroCameraXView?>,
    private val listener: PolygonEditorViewModel,
    private val frameListener: we.b_2,
    private val detector: ContourDetector,
    private val handlerState: MutableState<we.c_2?>,
    private val detectorState: MutableState<we.d_2?>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // When the camera is inactive nothing is attached, so the returned disposable has nothing
        // to undo.
        if (!state.isCameraActive) return EmptyDisposable(0)
        // Reuse the frame handler already attached to the camera view, if any.
        val frameHandler = viewRef.element?.let { view ->
            val handler =
                view.b(we.c_2::class.java) as we.c_2?
                    ?: we.c_2(view.context, detector)
            view.a(handler)
            handler
        }
        handlerState.value = frameHandler
        handlerState.value?.a = true
        handlerState.value?.f(listener)
        handlerState.value?.f(frameListener)
        // Null when either the view or the handler is missing, which also clears detectorState.
        val newState = viewRef.element?.let { view ->
            handlerState.value?.let { handler ->
                view.a(handler)
                we.d_2(view, handler)
            }
        }
        detectorState.value = newState
        return DetectionListenerDisposable(listener, frameListener, handlerState, detectorState)
    }
}
