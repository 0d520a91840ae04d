/*
 * Turns a taken JPEG into the check image and sends it as CheckRecognized. When the contour
 * detector finds a usable polygon and lastResult exists, ImageProcessor crops and rotates that
 * region; otherwise the whole frame is rotated. The result is wrapped through
 * resultRepository.toReference before it goes on eventChannel.
 */
package cameraview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.camera4.CaptureInfo
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.processor.ImageProcessor
import recognition.RecognitionResult

internal suspend fun CheckScanViewModel.cropDocument(jpeg: ByteArray, orientation: CaptureInfo) {
    // A missing result hint is shown as an empty string.
    val hint = uiState.resultHint ?: ""
    this.hint.value = hint
    val result = contourDetector.detect(jpeg)

    // Any of the four OK statuses is accepted, so a polygon that is too small or has bad angles or
    // a bad aspect ratio is still cropped; a null detection or an empty polygon falls back to the
    // whole frame.
    val croppedImageBitmap: Bitmap? = if (
        result != null &&
        lastResult != null &&
        (result.status == DocumentDetectionStatus.OK ||
         result.status == DocumentDetectionStatus.OK_BUT_TOO_SMALL ||
         result.status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES ||
         result.status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO) &&
        !result.polygonF.isEmpty()
    ) {
        val processor = ImageProcessor(jpeg)
        processor.crop(result.polygonF)
        // The capture orientation in degrees picks the rotation, so 270 gives
        // ROTATION_90_COUNTERCLOCKWISE; any value other than 90, 180 or 270 leaves the crop
        // unrotated.
        processor.rotate(when (orientation.imageOrientation) {
            90 -> ImageProcessor.ImageRotation.ROTATION_90_CLOCKWISE
            180 -> ImageProcessor.ImageRotation.ROTATION_180
            270 -> ImageProcessor.ImageRotation.ROTATION_90_COUNTERCLOCKWISE
            else -> ImageProcessor.ImageRotation.ROTATION_NONE
        })
        processor.processedImage()
    } else {
        null
    }
    // Fall back to the whole frame, rotated around its centre to the capture orientation
    val capturedJpeg = croppedImageBitmap ?: run {
        val image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        val matrix = Matrix()
        matrix.setRotate(orientation.imageOrientation.toFloat(), (image.width / 2.0).toFloat(), (image.height / 2.0).toFloat())
        Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, false)
    }
    // Nothing is sent until lastResult is set, and scanning goes on; status and document come from
    // it, only the image is replaced.
    val last = lastResult ?: run {
        processing.value = false
        enabled.value = true
        return
    }
    val finalResultMock = RecognitionResult(last.status, last.document, capturedJpeg)
    val reference = resultRepository.toReference(finalResultMock)
    eventChannel.send(CheckRecognized(reference))
}
