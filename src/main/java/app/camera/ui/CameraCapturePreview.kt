package app.camera.ui

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.camera2.CapturedImageAction
import app.camera4.CaptureInfo
import app.mvi.ActionDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * The back camera's preview (CameraX), bound to the screen's lifecycle. Each value of
 * [captureEvents] takes a JPEG picture, dispatched as a CapturedImageAction with the picture's
 * rotation (taken by hand).
 */
@Composable
fun CameraCapturePreview(captureEvents: Flow<Unit>, dispatch: ActionDispatcher, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewView = remember { PreviewView(context) }
    val imageCapture = remember { ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build() }
    DisposableEffect(lifecycleOwner) {
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
            providerFuture.get().unbindAll()
            providerFuture.get().bindToLifecycle(lifecycleOwner, androidx.camera.core.CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
        }, ContextCompat.getMainExecutor(context))
        onDispose { if (providerFuture.isDone) providerFuture.get().unbindAll() }
    }
    LaunchedEffect(captureEvents) {
        captureEvents.collect {
            imageCapture.takePicture(ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    val buffer = image.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
                    val rotation = image.imageInfo.rotationDegrees
                    image.close()
                    dispatch.dispatch(CapturedImageAction(bytes, CaptureInfo(rotation, false)))
                }

                override fun onError(exception: ImageCaptureException) = Unit
            })
        }
    }
    AndroidView(factory = { previewView }, modifier = modifier)
}
