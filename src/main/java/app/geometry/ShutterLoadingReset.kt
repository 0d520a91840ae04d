package app.geometry

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Shows the flash for 300 ms whenever an image has been captured. */
internal fun shutterLoadingReset(
  capturedImage: MutableState<ImageBitmap?>,
  showFlash: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
  if (capturedImage.value != null) {
    // Runs only when the effect starts with an image present; the restart after clearing does
    // nothing.
    showFlash.value = true
    delay(300L)
    showFlash.value = false
  }
}
