/*
 * Wraps one recognizer or PDF-renderer call so it can run later with the native pointer it is
 * handed.
 */
package imagetasks

import android.graphics.Bitmap
import io.gallero.ocr.TldrRecognizer
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.pdf.TldrPdfRenderer

/**
 * Runs one image call on a native handle; [kind] picks the call: 2 recognizeBitmap, 3
 * recognizeJPEG (TldrRecognizer), 4 addPageBitmap, 5 addPageJPEG (TldrPdfRenderer).
 */
class OcrImageTask(
    private val target: Any,
    private val image: Any?,
    private val orientation: Int,
    private val kind: Int,
) : Function1<Long, OcrPage?> {
    /**
     * Casts target and image to the types the kind expects; a mismatch throws ClassCastException.
     * Any kind other than 2, 3 or 4 falls through to addPageJPEG. A null image is passed on as
     * null.
     */
    override fun invoke(nativeImplPtr: Long): OcrPage? = when (kind) {
        2 -> (target as TldrRecognizer).recognizeBitmap(nativeImplPtr, image as Bitmap?, orientation)
        3 -> (target as TldrRecognizer).recognizeJPEG(nativeImplPtr, image as ByteArray?, orientation)
        4 -> (target as TldrPdfRenderer).addPageBitmap(nativeImplPtr, image as Bitmap?, orientation)
        else -> (target as TldrPdfRenderer).addPageJPEG(nativeImplPtr, image as ByteArray?, orientation)
    }
}
