package io.gallero.pdf

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfig
import app.nativehandle.AutoDisposingHandle
import java.io.OutputStream

/**
 * Each public method forwards to the external overload of the same name and passes the handle from
 * runDisposing as an extra leading Long. Overload resolution depends only on that added parameter.
 */
public class PdfRenderer : AutoDisposingHandle() {

    /**
     * Adds one page to the PDF document by reading the image data from the JPEG byte array.
     *
     * @param jpeg JPEG-encoded image.
     * @param orientation Correct image orientation.
     */
    public fun addPageJPEG(jpeg: ByteArray?, orientation: Int): Unit =
        runDisposing { nativeImplPtr -> addPageJPEG(nativeImplPtr, jpeg, orientation) }

    /**
     * The external overloads are public, so they can also be called with any Long. Only the
     * wrappers get the handle through runDisposing.
     */
    public external fun addPageJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int): Unit


    /**
     * Adds one page to the PDF document by reading the image data from the Bitmap.
     *
     * @param bitmap Bitmap of the document page.
     * @param orientation Correct image orientation.
     */
    public fun addPageBitmap(bitmap: Bitmap?, orientation: Int): Unit =
        runDisposing { nativeImplPtr -> addPageBitmap(nativeImplPtr, bitmap, orientation) }

    public external fun addPageBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int): Unit


    /**
     * Adds one page to the PDF document by reading the image data from the file path.
     *
     * @param imagePath path to image file.
     */
    public fun addPageImagePath(imagePath: String): Unit =
        runDisposing { nativeImplPtr -> addPageImagePath(nativeImplPtr, imagePath) }

    /**
     * This signature accepts null, but the wrapper above only ever passes a non-null path.
     */
    public external fun addPageImagePath(nativeImplPtr: Long, imagePath: String?): Unit


    /**
     * Adds one page to the PDF document by reading the image data from the NV21 buffer.
     *
     * @param nv21 NV21 buffer.
     * @param width Width of an NV21 buffer.
     * @param height Height of an NV21 buffer.
     * @param orientation Correct image orientation.
     */
    public fun addPage(nv21: ByteArray?, width: Int, height: Int, orientation: Int): Unit =
        runDisposing { nativeImplPtr -> addPage(nativeImplPtr, nv21, width, height, orientation) }

    public external fun addPage(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): Unit


    /**
     * Starts the rendering of the new PDF document.
     * The rendering needs to be ended with call to [endRender].
     *
     * @param stream
     *        Output stream to write the resulting PDF document to.
     */
    public fun beginRender(stream: OutputStream, pdfConfig: PdfConfig): Unit =
        runDisposing { nativeImplPtr -> beginRender(nativeImplPtr, stream, pdfConfig) }

    /**
     * The wrapper requires a non-null stream and config. The nullable types exist only on this
     * native side.
     */
    public external fun beginRender(nativeImplPtr: Long, stream: OutputStream?, pdfConfig: PdfConfig?): Unit


    /**
     * Starts the rendering of the new PDF document.
     * The rendering needs to be ended with call to [endRender].
     *
     * @param pdfFilePath
     *        path of the PDF file to render to.
     */
    public fun beginRenderToFilePath(pdfFilePath: String, pdfConfig: PdfConfig): Unit =
        runDisposing { nativeImplPtr -> beginRenderToFilePath(nativeImplPtr, pdfFilePath, pdfConfig) }

    /**
     * Starts the rendering of the new PDF document without a target file path.
     * The rendering needs to be ended with call to [endRender].
     */
    public fun beginRenderToFilePath(pdfConfig: PdfConfig): Unit =
        runDisposing { nativeImplPtr -> beginRenderToFilePath(nativeImplPtr, null, pdfConfig) }

    /**
     * Both beginRenderToFilePath overloads arrive here. The overload without a path differs only
     * by passing null for pdfFilePath.
     */
    public external fun beginRenderToFilePath(nativeImplPtr: Long, pdfFilePath: String?, pdfConfig: PdfConfig?): Unit


    /**
     * Stops the rendering of the new PDF document.
     *
     * @return the resulting PDF document contents.
     */
    public fun endRender(): ByteArray? =
        runDisposing { nativeImplPtr -> endRender(nativeImplPtr) }

    /**
     * The result is nullable, so callers of endRender must handle a null document.
     */
    public external fun endRender(nativeImplPtr: Long): ByteArray?


    override external fun ctor(): Long


    override external fun dtor(nativeImplPtr: Long): Unit
}
