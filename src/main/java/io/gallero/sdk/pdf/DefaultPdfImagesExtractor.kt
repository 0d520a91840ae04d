/*
 * Opens the PDF read-only, renders every page onto a white bitmap scaled by scale (each side at
 * least 1 pixel, so a tiny scale still gives a 1-pixel bitmap rather than 0), writes it through
 * BitmapFileStore and returns one file Uri per page in page order; the descriptor, the renderer
 * and each page are closed by their use blocks.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import image.export.BitmapFileStore
import java.io.File

/**
 * Renders each PDF page with the platform's android.graphics.pdf.PdfRenderer.
 */
class DefaultPdfImagesExtractor(private val fileIOProcessor: BitmapFileStore) : PdfImagesExtractor {

    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        format: Bitmap.CompressFormat,
        quality: Int,
        scale: Float
    ): List<Uri> {
        outputDir.mkdirs()
        ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                return (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(
                            (page.width * scale).toInt().coerceAtLeast(1),
                            (page.height * scale).toInt().coerceAtLeast(1),
                            Bitmap.Config.ARGB_8888
                        )
                        // PDF pages are transparent where nothing is drawn; paper is white.
                        bitmap.eraseColor(Color.WHITE)
                        // Null destination and transform make the page fill the whole bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        // The name joins prefix, the nanosecond clock and the page index; prefix
                        // scan_ with page 2 as JPEG gives scan_, the clock value, _2.jpg, and
                        // formats other than JPEG and PNG get webp.
                        val file = File(outputDir, "$prefix${System.nanoTime()}_$index.${if (format == Bitmap.CompressFormat.JPEG) "jpg" else if (format == Bitmap.CompressFormat.PNG) "png" else "webp"}")
                        fileIOProcessor.writeBitmap(bitmap, format, quality, file)
                        // The bitmap is freed once written, so only one page's pixels are held
                        // while the next page renders.
                        bitmap.recycle()
                        Uri.fromFile(file)
                    }
                }
            }
        }
    }
}
