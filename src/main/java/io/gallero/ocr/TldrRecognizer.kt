/*
 * Runs text recognition on camera frames, BGR buffers, bitmaps and JPEG data through a native
 * engine held by this handle. Each public method wraps its inputs, this object and a small integer
 * code into a task object, then returns what runDisposing yields, typed as OcrPage?. The external
 * functions below repeat the public signatures with a leading nativeImplPtr, and ctor and dtor
 * override lifecycle hooks declared by AutoDisposingHandle.
 */
package io.gallero.ocr

import android.graphics.Bitmap
import android.graphics.Rect
import app.ui.components.OcrJpegAreaTask
import imagetasks.OcrImageTask
import io.gallero.ocr.model.OcrPage
import app.nativehandle.AutoDisposingHandle
import recognizertasks.OcrNv21Task
import tasks.OcrNv21AreaTask

class TldrRecognizer : AutoDisposingHandle() {

    /**
     * Shares OcrNv21Task with recognizeBGR, and only the trailing code tells them apart: 0 here, 1
     * there.
     */
    fun  recognize(nv21: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage? = runDisposing(
            OcrNv21Task(this, nv21, width, height, orientation, 0))


    fun  recognizeBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage? = runDisposing(
            OcrNv21Task(this, bgr, width, height, orientation, 1))


    fun  recognizeBitmap(bitmap: Bitmap?, orientation: Int): OcrPage? = runDisposing(
            OcrImageTask(this, bitmap, orientation, 2))


    /**
     * The task gets the whole Rect, while the native overload expects it split into left, top,
     * width and height.
     */
    fun  recognizeInAreaJPEG(jpeg: ByteArray?, orientation: Int, areaRect: Rect): OcrPage? = runDisposing(
            OcrJpegAreaTask(this, jpeg, orientation, areaRect, 4))


    fun recognizeInAreaNV21(nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaRect: Rect): OcrPage? = runDisposing(
            OcrNv21AreaTask(this, nv21, width, height, orientation, areaRect, 4)) as OcrPage?


    fun  recognizeJPEG(jpeg: ByteArray?, orientation: Int): OcrPage? = runDisposing(
            OcrImageTask(this, jpeg, orientation, 3))

    /****NATIVE METHODS****/
    override external fun ctor(): Long
    override external fun dtor(nativeImplPtr: Long)

    /**
     * Each native overload differs from its public twin by the leading Long, so calls resolve by
     * argument count and type.
     */
    external fun recognize(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage?

    external fun recognizeBGR(nativeImplPtr: Long, bgr: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage?

    external fun recognizeBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int): OcrPage?

    external fun recognizeInAreaJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): OcrPage?

    external fun recognizeInAreaNV21(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): OcrPage?

    external fun recognizeJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int): OcrPage?
    /****NATIVE METHODS****/
}
