package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import java.io.File

/**
 * Turns the pages of a PDF into image files.
 */
interface PdfImagesExtractor {

    enum class Type {
        DEFAULT,
        PDFIUM,
        ANDROID_PDF_WRITER
    }

    /**
     * Writes one image per page into outputDir, named from prefix, at scale times the page size in
     * points, and returns their Uris in page order.
     */
    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        format: Bitmap.CompressFormat,
        quality: Int,
        scale: Float
    ): List<Uri>
}
