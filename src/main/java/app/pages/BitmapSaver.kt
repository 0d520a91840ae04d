/*
 * Writes one bitmap as a full-quality JPEG into the barcode images directory and emits the written
 * file's path as the flow's single value; the class is a suspend collector function used as a flow
 * body.
 */
package app.pages

import android.graphics.Bitmap
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

internal class BitmapSaver(
    private val imageStorage: ImageStorage,
    private val bitmap: Bitmap,
) : suspend (FlowCollector<String>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String>) {
        val barcodeFile = barcodeFile()
        imageStorage.imageFileIOProcessor.writeBitmap(
            bitmap,
            Bitmap.CompressFormat.JPEG,
            100,
            barcodeFile,
        )
        return collector.emit(barcodeFile.path)
    }

    private fun barcodeFile(): File = File(
        imageStorage.barcodeFileStorage.getBarcodeImagesDir().path + '/' + UUID.randomUUID().toString() + ".jpg"
    )
}
