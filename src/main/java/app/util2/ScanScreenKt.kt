package app.util2

import kotlinx.coroutines.flow.Flow as j_2
import android.view.LayoutInflater
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import app.camera2.HandleDetectionStatusAction
import app.camera4.DetectionHandler as DetectionListener
import app.camera4.SuccessResult
import app.di.storage.ContourDetectorProvider
import app.geometry.AcceptedScoresApplier
import app.geometry.CameraBindingInflater
import app.geometry.CameraFrameEffect
import app.geometry.CaptureCallback
import app.geometry.ContourPresenter
import app.geometry.OffsetPolygon
import app.geometry.PolygonEditorViewModel
import app.geometry.ScannerScreenState
import app.geometry.StateUpdater
import app.geometry.LocalCameraLayoutState as LocalCameraLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import app.mvi.ActionDispatcher
import detection.CameraFrameBridge
import detection.DetectionSnapshot
import detection.DocumentDetector
import io.gallero.sdk.SdkComponentHolder as b_2
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * The scanner's camera: the SDK camera view, each of its preview frames through the contour
 * detector (the polygon drawn over the preview, the status to the store), auto-snapping while
 * auto-capture is on, and a picture for each value of [shootEvents].
 */
@Composable
fun ScanScreen(
    state: ScannerScreenState,
    dispatch: ActionDispatcher,
    shootEvents: j_2<Unit>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val colors = MaterialTheme.colorScheme
    val cameraLayout = LocalCameraLayout.current

    // Assigned when the camera's layout is inflated; read by the effects below.
    val cameraView = remember { Ref.ObjectRef<GalleroCameraXView?>() }
    // remember keeps one PolygonEditorViewModel across recompositions, so density and the two
    // colors are taken from the first composition only.
    val layoutState = remember { PolygonEditorViewModel(density, colors.primary, colors.error) }

    Box(modifier) {
        AndroidView(
            factory = {
                CameraBindingInflater(LayoutInflater.from(it), null, false)
                    .also { binding -> cameraView.element = binding.cameraView }.root
            },
            // The camera's bounds are where the shutter animation starts.
            modifier = Modifier.fillMaxSize()
                .onGloballyPositioned(StateUpdater(cameraLayout, 0))
                .onSizeChanged { cameraLayout.cameraSize.value = it },
        )
        Canvas(Modifier.fillMaxSize()) {
            layoutState.currentSize = size
            // Read so that each refill of the path draws again.
            layoutState.pathVersion.intValue
            drawContext.canvas.drawPath(layoutState.polygonPath, layoutState.currentPaint)
        }
    }

    // Each detection's status goes to the store (hint text, camera settings).
    val frameListener = remember {
        object : DetectionListener {
            override fun onResult(result: ScanResult): Boolean {
                if (result is SuccessResult) {
                    val frame = result.value as DetectionSnapshot
                    dispatch.dispatch(HandleDetectionStatusAction(frame.detectionScore, frame.detectionStatus))
                }
                return true
            }
        }
    }
    // b_2(context) runs before the component is read.
    val detector: ContourDetector = remember {
        b_2(context)
        ContourDetectorProvider.createContourDetector(b_2.component.module)
    }
    // These holders start null and are filled by the frame effect; the effects below read them
    // afresh, so they reach the detector and snapping controller of the current binding.
    val handlerState = remember { mutableStateOf<DocumentDetector?>(null) }
    val detectorState = remember { mutableStateOf<CameraFrameBridge?>(null) }

    DisposableEffect(state.isCameraActive) {
        CameraFrameEffect(state, cameraView, layoutState, frameListener, detector, handlerState, detectorState)
            .invoke(this)
    }

    // Snapping follows the auto-capture switch; the accepted scores follow the camera settings.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(state.isAutoCaptureEnabled, detectorState.value, block = ContourPresenter(state, detectorState, null) as suspend CoroutineScope.() -> Unit)
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(state.cameraSettings, handlerState.value, block = AcceptedScoresApplier(state, handlerState, null) as suspend CoroutineScope.() -> Unit)

    // Each picture the camera hands over goes to the store as a captured image.
    DisposableEffect(layoutState) {
        val view = cameraView.element
        val callback = CaptureCallback(dispatch, cameraView, scope, layoutState)
        view?.addStateCallback(callback)
        onDispose { view?.setConfiguration(callback) }
    }

    LaunchedEffect(layoutState) {
        layoutState.confirmFlow.collect()
    }

    // Collection restarts only when a different shootEvents instance is passed; each emitted value
    // takes one picture.
    LaunchedEffect(shootEvents) {
        shootEvents.collect {
            cameraView.element?.takePicture()
        }
    }
}

/** Outlines [polygon] in [path]: top-left, top-right, bottom-right, bottom-left, closed. */
fun fillPath(polygon: OffsetPolygon, path: Path) {
    path.reset()
    val corners = longArrayOf(polygon.topLeft, polygon.topRight, polygon.bottomRight, polygon.bottomLeft)
    corners.forEachIndexed { i, packed ->
        val x = Float.fromBits((packed shr 32).toInt())
        val y = Float.fromBits(packed.toInt())
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    path.close()
}

fun isEqual(value1: Int, value2: Int): Boolean = value1 == value2
