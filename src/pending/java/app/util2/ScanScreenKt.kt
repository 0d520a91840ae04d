package app.util2

import kotlinx.coroutines.flow.Flow as j_2
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.camera.listeners.CameraCloseListener
import app.camera4.CameraOpenCallback
import app.di.storage.ContourDetectorProvider
import app.frames.FrameHandler
import app.geometry.CameraPreview
import app.geometry.LocalCameraLayout
import app.geometry.PolygonEditorViewModel
import app.geometry.ScannerScreenState
import app.mvi.ActionDispatcher
import app.ui2.PrimaryButton
import io.gallero.sdk.b_2
import io.gallero.sdk.core.contourdetector.ContourDetector
import kotlinx.coroutines.launch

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

    // Assigned by the camera preview; read by the effects below.
    var cameraView: Any? = null
    // remember keeps one PolygonEditorViewModel across recompositions, so density and the two
    // colors are taken from the first composition only.
    val layoutState = remember { PolygonEditorViewModel(density, colors.primary, colors.error) }

    // When isCameraVisible turns false the preview fades out rather than vanishing at once.
    AnimatedVisibility(visible = state.isCameraVisible, exit = fadeOut()) {
        CameraPreview(
            modifier = Modifier.fillMaxSize(),
            cameraLayout = cameraLayout,
            layoutState = layoutState,
            state = state,
            onViewCreated = { cameraView = it },
        )
    }

    // Both callbacks are remembered so bindCamera receives the same instances on every rebind.
    val closeListener = remember { CameraCloseListener { cameraView = null } }
    val listener = remember {
        object : CameraOpenCallback {
            override fun onCameraOpened() {
                // Launched in the composition scope, so this work is cancelled once ScanScreen
                // leaves composition.
                scope.launch { layoutState.onCameraOpened(cameraView, dispatch) }
            }
        }
    }
    // Rebinds whenever cameraView or visibility changes; onDispose unbinds the previous binding
    // before the new one is made.
    DisposableEffect(cameraView, state.isCameraVisible) {
        state.bindCamera(cameraView, listener, closeListener)
        onDispose { state.unbindCamera(cameraView) }
    }

    val frameHandler = remember { FrameHandler { dispatch.onFrameResult(it) } }
    // b_2(context) runs before b_2.a is read; the !! throws if a is still null at that point.
    val detector: ContourDetector = remember {
        b_2(context)
        ContourDetectorProvider.create(b_2.a!!.core)
    }
    // These holders start null and are filled by the LaunchedEffects below. The session gets the
    // holders themselves, so later value changes reach it without restarting detection.
    val snapPolicyState = remember { mutableStateOf<Any?>(null) }
    val polygonEditorState = remember { mutableStateOf<Boolean?>(null) }

    // Keyed like the binding effect above; each restart stops the previous session first.
    DisposableEffect(cameraView, state.isCameraVisible) {
        val session = layoutState.startDetection(
            state,
            cameraView,
            frameHandler,
            detector,
            snapPolicyState,
            polygonEditorState,
        )
        onDispose { session.stop() }
    }

    LaunchedEffect(state.snapPolicy) {
        snapPolicyState.value = state.snapPolicy
    }

    LaunchedEffect(state.usePolygonEditor) {
        polygonEditorState.value = state.usePolygonEditor
    }

    // Collection restarts only when a different shootEvents instance is passed; each emitted value
    // takes one picture.
    LaunchedEffect(shootEvents) {
        shootEvents.collect {
            layoutState.takePicture(cameraView)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is re-registered when cameraConfig or the owner changes, and removed on dispose
    // so the old lifecycle does not keep it.
    DisposableEffect(state.cameraConfig, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> state.onLifecycleEvent(cameraView, event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

fun isEqual(value1: Int, value2: Int): Boolean = value1 == value2

@Composable
fun ScanHints(
    dispatch: ActionDispatcher,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content description reuses the title string.
        Icon(
            painter = painterResource(2131231003),
            contentDescription = stringResource(2131887118),
            modifier = Modifier
                .padding(bottom = 32.dp)
                .size(52.dp),
            tint = MaterialTheme.colorScheme.primary,
        )

        Text(
            text = stringResource(2131887118),
            modifier = Modifier.padding(bottom = 16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )

        Text(
            text = stringResource(2131887117),
            modifier = Modifier.padding(bottom = 32.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        // The button only dispatches the permission request; the screen holds no permission state
        // of its own.
        PrimaryButton(
            text = stringResource(2131887116),
            onClick = { dispatch.requestCameraPermission() },
        )
    }
}
