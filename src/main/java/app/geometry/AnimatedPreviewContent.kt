/*
 * Builds the content lambda for an AnimatedVisibility block that draws the captured image. The
 * whole box fades with previewAlpha, and the image is sized from previewSize and placed at
 * previewOffset. Those values are pixel states that change during the shutter animation, so the
 * image follows them as they update; the size is converted to dp through density.
 */
package app.geometry

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.round

/** Draws the captured image at the animated preview bounds. */
internal fun animatedPreviewContent(
  modifier: Modifier,
  previewAlpha: MutableFloatState,
  capturedImage: MutableState<ImageBitmap?>,
  density: Density,
  previewSize: MutableState<IntSize>,
  previewOffset: MutableState<Offset>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
  Box(modifier.fillMaxSize().alpha(previewAlpha.floatValue)) {
    // Copying the value into a local lets the null check smart-cast it. When the image is cleared,
    // the box still composes but draws nothing, which keeps the exit fade empty.
    val value = capturedImage.value
    if (value != null) {
      // Crop fills the changing size and keeps the aspect ratio by trimming the overflow, and the
      // offset is rounded to whole pixels.
      Image(
        bitmap = value,
        contentDescription = null,
        modifier = Modifier
          .size(
            DpSize(
              with(density) { previewSize.value.width.toDp() },
              with(density) { previewSize.value.height.toDp() }
            )
          )
          .offset { previewOffset.value.round() },
        contentScale = ContentScale.Crop,
      )
    }
  }
}
