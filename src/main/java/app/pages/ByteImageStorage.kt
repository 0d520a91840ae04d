/*
 * Pairs the barcode image directory source with the bitmap file writer.
 */
package app.pages

import image.export.BitmapFileStore
import alrevia.BarcodeImageDirs

class ByteImageStorage(
    val barcodeFileStorage: BarcodeImageDirs,
    val imageFileIOProcessor: BitmapFileStore,
)
