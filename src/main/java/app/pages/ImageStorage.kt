package app.pages

import image.export.BitmapFileStore
import alrevia.BarcodeImageDirs
import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds the directory source and bitmap writer used by BitmapSaver.
 */
class ImageStorage(
    val barcodeFileStorage: BarcodeImageDirs,
    val imageFileIOProcessor: BitmapFileStore,
) {
    /**
     * Writes the bitmap to a new file in the barcode images directory and emits the file's path.
     */
    fun execute(bitmap: Bitmap): Flow<String> = flow(BitmapSaver(this, bitmap))
}
