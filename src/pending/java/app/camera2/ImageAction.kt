package app.camera2

import app.mvi.Action
import app.image.BitmapImage
import app.image.ImageAsset

class ImageAction(
    image: BitmapImage,
) : Action {
    /**
     * The constructor requires a BitmapImage, but the property exposes only the ImageAsset type.
     */
    val image: ImageAsset = image
}
