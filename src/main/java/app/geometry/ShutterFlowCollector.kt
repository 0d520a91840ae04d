/*
 * Shows each captured image and animates it over 1000 ms. Its position and size move from the
 * camera bounds to the preview bounds while its alpha goes from 1 to 0, and each animation is
 * exposed as a flow. combine writes the latest triple into the states that the preview content
 * reads. The start and target bounds are read once, when the image arrives, so later layout
 * changes don't alter a running animation. Collecting suspends until the combined flow ends, and
 * then the image is cleared, which hides the preview.
 */
package app.geometry

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import animation.animateAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion

/**
 * Shows a captured image and animates it from the camera bounds to the preview bounds
 * while fading it out.
 */
internal fun shutterFlowCollector(
  layoutState: CameraLayoutState,
  easing: Easing,
  capturedImage: MutableState<ImageBitmap?>,
  previewOffset: MutableState<Offset>,
  previewSize: MutableState<IntSize>,
  previewAlpha: MutableFloatState,
): suspend (ImageBitmap) -> Unit = { image ->
  val durationMillis = 1000
  capturedImage.value = image
  val positionFlow = animateAsFlow(
    Animatable(layoutState.cameraPosition.value, Offset.VectorConverter),
    layoutState.previewPosition.value,
    tween(durationMillis, easing = easing)
  )
  val sizeFlow = animateAsFlow(
    Animatable(layoutState.cameraSize.value, IntSize.VectorConverter),
    layoutState.previewSize.value,
    tween(durationMillis, easing = easing)
  )
  val alphaFlow = animateAsFlow(
    Animatable(1.0f, Float.VectorConverter),
    0.0f,
    tween(durationMillis, easing = CubicBezierEasing(1.0f, 0.0f, 1.0f, 0.0f))
  )
  combine(positionFlow, sizeFlow, alphaFlow) { position, size, alpha ->
    previewOffset.value = position
    // The shared easing has a negative second control value, so position and size first move
    // slightly back past the camera bounds before heading to the preview.
    previewSize.value = size
    // Alpha's easing has both control points at (1, 0), so it stays near full opacity for most of
    // the second and drops late.
    previewAlpha.floatValue = alpha
  }
    .onCompletion { capturedImage.value = null }
    .collect()
}
