package app.pages

import image.export.BitmapFileStore
import alrevia.BarcodeImageDirs

/**
 * Holds the directory source and bitmap writer used by BitmapSaver.
 */
internal class ImageStorage(
    val barcodeFileStorage: BarcodeImageDirs,
    val imageFileIOProcessor: BitmapFileStore,
)
