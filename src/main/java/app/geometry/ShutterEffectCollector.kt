package app.geometry

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** Runs the shutter animation for every image emitted by [shutterEffectFlow]. */
internal fun shutterEffectCollector(
  shutterEffectFlow: Flow<ImageBitmap>,
  layoutState: CameraLayoutState,
  capturedImage: MutableState<ImageBitmap?>,
  previewOffset: MutableState<Offset>,
  previewSize: MutableState<IntSize>,
  previewAlpha: MutableFloatState,
): suspend CoroutineScope.() -> Unit = {
  val easing = CubicBezierEasing(0.5f, -0.35f, 0.7f, 1.0f)
  shutterEffectFlow
    .onEach(shutterFlowCollector(layoutState, easing, capturedImage, previewOffset, previewSize, previewAlpha))
    .collect()
}
