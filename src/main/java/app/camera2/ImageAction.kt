/*
 * Action holding one ImageBitmap; both import aliases name that same Compose type.
 */
package app.camera2

import app.mvi.Action
import androidx.compose.ui.graphics.ImageBitmap as BitmapImage
import androidx.compose.ui.graphics.ImageBitmap as ImageAsset

class ImageAction(
    image: BitmapImage,
) : Action {
    val image: ImageAsset = image
}
