/*
 * Decodes encoded image bytes, turns the bitmap by the given rotation, writes it as a full-quality
 * JPEG under a random name in the barcode images directory, and emits that file path once to the
 * collector.
 */
package app.pages

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

class ByteImageSaver internal constructor(
    internal val storage: ByteImageStorage,
    internal val bytes: ByteArray,
    internal val rotation: Int,
) : suspend (FlowCollector<String>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String>) {
        val barcodeFile = barcodeFile()
        storage.imageFileIOProcessor.writeBitmap(
            rotate(
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options()),
                rotation
            ),
            Bitmap.CompressFormat.JPEG,
            100,
            barcodeFile,
        )
        return collector.emit(barcodeFile.path)
    }

    private fun barcodeFile(): File = File(
        storage.barcodeFileStorage.getBarcodeImagesDir().path + '/' + UUID.randomUUID().toString() + ".jpg"
    )

    /**
     * A rotation of 0 returns the decoded bitmap unchanged; other values are degrees, and
     * createBitmap sizes the output to the turned bounds, so 90 on a 400x300 image yields 300x400.
     */
    private fun rotate(linearImage: Bitmap, rotation: Int): Bitmap =
        if (rotation == 0) linearImage else Bitmap.createBitmap(
            linearImage,
            0,
            0,
            linearImage.width,
            linearImage.height,
            Matrix().apply { postRotate(rotation.toFloat()) },
            false,
        )
}
