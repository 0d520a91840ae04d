/*
 * Receives a loaded resource and publishes it into Compose state as a BitmapImage, so any
 * composable reading bitmapState recomposes with the new image.
 */
package app.screens

import androidx.compose.runtime.MutableState
import S5.ResourceTarget
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import f1.BitmapImage

class BitmapTarget(
    val bitmapState: MutableState<BitmapImage>,
    val targetType: Int
) : ResourceTarget() {

    override fun onResourceReady(resource: Any) {
        val b = if (targetType == 0) resource as Bitmap else resource as Bitmap
        val bitmapImage = BitmapImage(b)
        bitmapState.value = bitmapImage
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // A targetType of 0 routes the cleared drawable to setPlaceholder; any other value sends
        // it to setErrorDrawable.
        if (targetType == 0) setPlaceholder(placeholder) else setErrorDrawable(placeholder)
    }

    private fun setPlaceholder(drawable: Drawable?) {
    }

    private fun setErrorDrawable(drawable: Drawable?) {
    }
}
