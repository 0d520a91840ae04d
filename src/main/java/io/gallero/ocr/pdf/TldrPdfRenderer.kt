/*
 * Builds a PDF through a native renderer and returns OCR results for each page added. A
 * beginRender overload picks the destination: a file path, a stream or a null path. The addPage
 * variants feed NV21, bitmap, file-path or JPEG images, and each returns OcrPage?. endRender
 * returns a ByteArray?. Some calls go through task or SwitchLambda objects with integer codes, and
 * others through lambdas that call the external functions directly.
 */
package io.gallero.ocr.pdf

import android.graphics.Bitmap
import app.dispatch.SwitchLambda
import imagetasks.OcrImageTask
import io.gallero.ocr.model.OcrPage
import io.gallero.pdf.model.PdfConfig
import java.io.OutputStream
import app.nativehandle.AutoDisposingHandle
import rendertasks.PdfEndRenderTask
import tasks.PdfAddPageNv21Task

class TldrPdfRenderer : AutoDisposingHandle() {
    fun addPage(nv21: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage? = runDisposing(PdfAddPageNv21Task(
            this, nv21, width, height, orientation, 3)) as OcrPage?


    fun addPageBitmap(bitmap: Bitmap?, orientation: Int): OcrPage? = runDisposing(OcrImageTask(this, bitmap, orientation, 4))


    /**
     * The two-argument call can only bind to the external overload, so it receives the Long that
     * runDisposing passes in.
     */
    fun addPageImagePath(imagePath: String): OcrPage? = runDisposing { addPageImagePath(it, imagePath) }


    fun addPageJPEG(jpeg: ByteArray?, orientation: Int): OcrPage? = runDisposing(OcrImageTask(this, jpeg, orientation, 5))

    fun beginRender(pdfFilePath: String, pdfConfig: PdfConfig) { runDisposing(SwitchLambda(this, pdfFilePath, pdfConfig, 21)) }

    /**
     * With no path given, null is sent to the native file-path entry point.
     */
    fun beginRender(pdfConfig: PdfConfig) { runDisposing { beginRenderToFilePath(it, null, pdfConfig) } }

    fun beginRender(stream: OutputStream, pdfConfig: PdfConfig) { runDisposing(SwitchLambda(this, stream, pdfConfig, 22)) }

    fun endRender(): ByteArray? = runDisposing(PdfEndRenderTask(this, 6))

    /****NATIVE METHODS****/
    override external fun ctor(): Long
    override external fun dtor(nativeImplPtr: Long)

    external fun addPage(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage?

    external fun addPageBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int): OcrPage?

    external fun addPageImagePath(nativeImplPtr: Long, imagePath: String?): OcrPage?

    external fun addPageJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int): OcrPage?

    external fun beginRender(nativeImplPtr: Long, stream: OutputStream?, pdfConfig: PdfConfig?)

    external fun beginRenderToFilePath(nativeImplPtr: Long, pdfFilePath: String?, pdfConfig: PdfConfig?)

    external fun endRender(nativeImplPtr: Long): ByteArray?
    /****NATIVE METHODS****/
}
