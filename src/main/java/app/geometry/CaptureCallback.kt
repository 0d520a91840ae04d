/*
 * For every captured frame, dispatches a CapturedImageAction carrying the bytes and capture info,
 * asks the camera view to restart its preview, and launches a reset that emits null into the view
 * model's resultState.
 */
package app.geometry

import app.camera2.CapturedImageAction
import app.camera4.AbstractPreviewCallback
import app.camera4.CaptureInfo
import app.mvi.ActionDispatcher
import app.util2.EventDispatch
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CaptureCallback(
    private val imageSink: ActionDispatcher,
    private val view: Ref.ObjectRef<GalleroCameraXView?>,
    private val viewScope: CoroutineScope,
    private val viewModel: PolygonEditorViewModel,
) : AbstractPreviewCallback() {
    override fun scanFrame(
        data: ByteArray,
        captureInfo: CaptureInfo,
    ) {
        EventDispatch.dispatch(
            imageSink,
            CapturedImageAction(data, captureInfo),
        )
        // Restart the preview once the picture has been handed over.
        view.element?.let {
            // Posting runs restartPreview from the view's message queue, not inside this callback.
            it.post { it.restartPreview() }
        }
        viewScope.launch {
            resetCoroutine(viewModel)
        }
    }
}
