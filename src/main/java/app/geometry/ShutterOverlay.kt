/*
 * Composes the shutter overlay: a white full-screen flash and a captured image that shrinks into
 * the preview while fading. Remembered states hold the image and its animated offset, size and
 * alpha. One effect collects shutterEffectFlow and drives those states, a second effect raises the
 * flash when an image appears, and two AnimatedVisibility blocks draw the flash and the image.
 */
package app.geometry

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.flow.Flow

/**
 * Without a provider the default is a CameraLayoutState with all bounds at zero, so the image
 * would animate from and to the origin.
 */
internal val LocalCameraLayoutState = compositionLocalOf { CameraLayoutState() }

@Composable
fun ShutterOverlay(
  shutterEffectFlow: Flow<ImageBitmap>,
  modifier: Modifier,
) {
  val cameraLayoutState = LocalCameraLayoutState.current
  val density = LocalDensity.current
  val capturedImage = remember { mutableStateOf<ImageBitmap?>(null) }
  val previewOffset = remember { mutableStateOf(Offset.Zero) }
  val previewSize = remember { mutableStateOf(IntSize.Zero) }
  val previewAlpha = remember { mutableFloatStateOf(0.0f) }
  // A new flow or layout state instance cancels the running collection and starts again; the
  // remembered states carry over.
  LaunchedEffect(
    shutterEffectFlow,
    cameraLayoutState,
    block = shutterEffectCollector(
      shutterEffectFlow, cameraLayoutState, capturedImage, previewOffset, previewSize, previewAlpha
    )
  )

  val showFlash = remember { mutableStateOf(false) }
  // Keyed on image presence, so the block reruns each time an image appears or is cleared, but
  // shutterLoadingReset only flashes when one is present.
  LaunchedEffect(capturedImage.value != null, block = shutterLoadingReset(capturedImage, showFlash))

  AnimatedVisibility(
    visible = showFlash.value,
    modifier = Modifier.fillMaxSize(),
    enter = fadeIn(),
    exit = fadeOut(),
  ) {
    Box(modifier.fillMaxSize().background(Color.White))
  }
  // Visibility follows capturedImage, so clearing it at the end of the animation fades this layer
  // out.
  AnimatedVisibility(
    visible = capturedImage.value != null,
    modifier = Modifier.fillMaxSize(),
    enter = fadeIn(),
    exit = fadeOut(),
    content = animatedPreviewContent(modifier, previewAlpha, capturedImage, density, previewSize, previewOffset),
  )
}
