/*
 * Bridges a Glide bitmap load into Compose state. The composable holds a nullable ImageBitmap
 * keyed on the model and starts a load into a custom target inside a DisposableEffect. The target
 * writes the delivered bitmap into that state, so the caller recomposes with it. Disposing the
 * effect, when the model changes or the caller leaves composition, clears the target's request.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads a Glide model (a page, ...) as a bitmap for Compose. */
object ImageLoader {
    /** The model's bitmap, or null until Glide has delivered it (and when it can't). */
    @Composable
    fun load(model: Any): ImageBitmap? {
        val context = LocalContext.current
        // Keyed on the model, so a new model starts again from null instead of showing the
        // previous model's bitmap.
        var image by remember(model) { mutableStateOf<ImageBitmap?>(null) }
        DisposableEffect(model) {
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Writing the state recomposes the caller with the new bitmap.
                    image = resource.asImageBitmap()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
            Glide.with(context).asBitmap().load(model).into(target)
            onDispose { Glide.with(context).clear(target) }
        }
        return image
    }
}
