/*
 * Asks the native library for the page count, then renders and writes the pages one at a time,
 * returning file Uris in page order; each bitmap is recycled right after BitmapFileStore writes
 * it.
 */
package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import image.export.BitmapFileStore
import java.io.File
import java.io.IOException

/**
 * Renders each PDF page with the native PDF engine and stores it through the SDK's file IO.
 */
class PdfiumPdfImagesExtractor(
    private val fileIOProcessor: BitmapFileStore,
    private val application: Application
) : PdfImagesExtractor {

    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        format: Bitmap.CompressFormat,
        quality: Int,
        scale: Float
    ): List<Uri> {
        val pageCount = pageCountNative(pdfFile.path)
        // A negative count means the native side could not read the file; zero pages passes and
        // yields an empty list.
        if (pageCount < 0) throw IOException("Can't open PDF ${pdfFile.name}")
        // The directory is made only after the PDF opens, and a missing directory that cannot be
        // created throws here rather than at the first write.
        if (!outputDir.exists() && !outputDir.mkdirs()) throw IOException("Can't create $outputDir")
        return (0 until pageCount).map { index ->
            val bitmap = renderPageNative(pdfFile.path, index, scale)
            val file = File(outputDir, "$prefix${System.nanoTime()}_$index.${extensionOf(format)}")
            fileIOProcessor.writeBitmap(bitmap, format, quality, file)
            bitmap.recycle()
            Uri.fromFile(file)
        }
    }

    /**
     * Matches the extension to the compress format; every format other than JPEG and PNG is named
     * webp.
     */
    private fun extensionOf(format: Bitmap.CompressFormat): String = when (format) {
        Bitmap.CompressFormat.JPEG -> "jpg"
        Bitmap.CompressFormat.PNG -> "png"
        else -> "webp"
    }

    /**
     * Number of pages, or -1 when the file is no readable PDF.
     */
    private external fun pageCountNative(pdfPath: String): Int

    private external fun renderPageNative(pdfPath: String, pageIndex: Int, scale: Float): Bitmap
}
