/*
 * Runs check recognition on an NV21 camera frame, either inside a finder rectangle or over the
 * whole frame, and turns the recognizer's Result into a RecognitionResult using the accepted
 * standards. Both paths share one CheckRecognizer and lock it for each task run, so concurrent
 * calls take turns. Only on SUCCESS with withBitmap set is the frame rotated by its orientation,
 * cropped to the finder rect on the area path, and attached as a bitmap. setAcceptedStandards
 * swaps in the list that later conversions read.
 */
package check

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.check.CheckRecognizer
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.core.processor.ImageProcessor.ImageRotation.ROTATION_180
import io.gallero.sdk.core.processor.ImageProcessor.ImageRotation.ROTATION_90_CLOCKWISE
import io.gallero.sdk.core.processor.ImageProcessor.ImageRotation.ROTATION_90_COUNTERCLOCKWISE
import io.gallero.sdk.core.processor.ImageProcessor.ImageRotation.ROTATION_NONE
import recognition.RecognitionResult
import recognition.toResult
import tasks.OcrNv21AreaTask
import tasks.PdfAddPageNv21Task

class CheckRecognizerImpl : CheckRecognizerCallback {

    val recognizer: CheckRecognizer = CheckRecognizer()
    /**
     * Holds the caller's list itself, not a copy; it starts empty, and each conversion reads
     * whichever list is set at that moment.
     */
    var acceptedStandards: ArrayList<CheckStandard> = arrayListOf()
        private set

    override fun recognizeInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        finderRect: Rect,
        withBitmap: Boolean
    ): RecognitionResult? {
        // A null from the task makes the method return null; any non-null Result, even an
        // unsuccessful one, still reaches toResult, just without a bitmap.
        val result = synchronized(recognizer) {
            recognizer.runDisposing(
                OcrNv21AreaTask(recognizer, nv21, width, height, rotation, finderRect, 0)
            ) as Result?
        }
        var bitmap: Bitmap? = null
        if (result?.status == CheckRecognizerStatus.SUCCESS && withBitmap) {
            // Finder rect relative to the frame size after rotation
            val finderRectChecked = when (rotation) {
                // Quarter turns swap the axes, so x is divided by height and y by width. Example:
                // a 1920x1080 frame at rotation 90 with finder left 270 and right 810 gives 0.25
                // and 0.75.
                90, 270 -> RectF(
                    finderRect.left / height.toFloat(),
                    finderRect.top / width.toFloat(),
                    finderRect.right / height.toFloat(),
                    finderRect.bottom / width.toFloat()
                )
                else -> RectF(
                    finderRect.left / width.toFloat(),
                    finderRect.top / height.toFloat(),
                    finderRect.right / width.toFloat(),
                    finderRect.bottom / height.toFloat()
                )
            }
            // Corners go in the order top-left, top-right, bottom-left, bottom-right, and crop
            // runs after rotate, so they match the rotated fractions above.
            val polygon: MutableList<PointF> = ArrayList<PointF>()
            polygon.add(PointF(finderRectChecked.left, finderRectChecked.top))
            polygon.add(PointF(finderRectChecked.right, finderRectChecked.top))
            polygon.add(PointF(finderRectChecked.left, finderRectChecked.bottom))
            polygon.add(PointF(finderRectChecked.right, finderRectChecked.bottom))
            val processor = ImageProcessor(nv21, width, height)
            // Only 90, 180 and 270 rotate; any other value, 0 or not a quarter turn, leaves the
            // image as it is.
            processor.rotate(
                when (rotation) {
                    90 -> ROTATION_90_CLOCKWISE
                    180 -> ROTATION_180
                    270 -> ROTATION_90_COUNTERCLOCKWISE
                    else -> ROTATION_NONE
                }
            )
            processor.crop(polygon)
            bitmap = processor.processedImage()
        }

        var recognitionResult: RecognitionResult? = null
        result?.also {
            recognitionResult = it.toResult(acceptedStandards, bitmap)
        }

        return recognitionResult
    }

    override fun recognizeFrame(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        withBitmap: Boolean
    ): RecognitionResult? {
        // Same flow as recognizeInArea, but PdfAddPageNv21Task runs over the whole frame and the
        // bitmap is not cropped.
        val result = synchronized(recognizer) {
            recognizer.runDisposing(
                PdfAddPageNv21Task(recognizer, nv21, width, height, rotation, 0)
            ) as Result?
        }
        var bitmap: Bitmap? = null
        if (result?.status == CheckRecognizerStatus.SUCCESS && withBitmap) {
            val processor = ImageProcessor(nv21, width, height)
            processor.rotate(
                when (rotation) {
                    90 -> ROTATION_90_CLOCKWISE
                    180 -> ROTATION_180
                    270 -> ROTATION_90_COUNTERCLOCKWISE
                    else -> ROTATION_NONE
                }
            )
            bitmap = processor.processedImage()
        }

        var recognitionResult: RecognitionResult? = null
        result?.also {
            recognitionResult = it.toResult(acceptedStandards, bitmap)
        }

        return recognitionResult
    }

    override fun setAcceptedStandards(acceptedCheckStandards: ArrayList<CheckStandard>) {
        this.acceptedStandards = acceptedCheckStandards
    }
}
