/*
 * Puts a native medical certificate recognizer behind two decode calls: one takes a whole image
 * with recognition options, and one takes a cropped region of a raw frame. The constructor that
 * takes a blob manager fixes mode 0 and builds the recognizer on the OCR data directory. The
 * no-argument constructor fixes mode 1 and leaves recognizer null. In mode 0 each call runs a task
 * through runDisposing and copies six result fields into a DetectionResult2. In any other mode it
 * only calls a on the SapManager held in recognizer, if one is set, and returns null.
 */
package app.detection

import android.graphics.Rect
import blob.BlobManager
import collect.childFile
import detection.DetectionResult2
import features.DetectionFeature
import io.gallero.mcscanner.MedicalCertificateRecognizer
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import io.gallero.sap.SapManager
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.exceptions.mc.MedicalCertificateBlobRuntimeException
import mc.recognizer.RecognizeCallback
import tasks.OcrNv21AreaTask
import java.io.IOException

// Mode 0 runs the native recognizer; mode 1 only reports the feature to the SapManager held in [recognizer], if any
class MedicalCertRecognizerImpl : MedicalCertRecognizer {

    val mode: Int
    /**
     * Must hold the type its mode expects, because both decode branches cast it without a check.
     */
    var recognizer: Any? = null // Could be MedicalCertificateRecognizer or SapManager

    // Uses the "tessdata" OCR blobs directory of the blob manager
    constructor(blobManager: BlobManager) {
        this.mode = 0
        val ocrDataDirectory = try {
            val tessDataDir = blobManager.rootProvider.root().childFile("tessdata")
            // The directory is created when it is missing; if it is missing and mkdirs fails,
            // construction throws BlobsDirectoryException.
            if (!tessDataDir.exists() && !tessDataDir.mkdirs()) {
                throw BlobsDirectoryException("Can't get OCR blobs directory")
            }
            tessDataDir.path
        } catch (e: IOException) {
            throw MedicalCertificateBlobRuntimeException("Medical Certificate recognizer OCR blob is not available.")
        }
        recognizer = MedicalCertificateRecognizer(ocrDataDirectory)
    }

    // Starts without a recognizer
    constructor() {
        this.mode = 1
    }

    override fun decodeFrame(
        image: ByteArray,
               recognitionMode: Int,
        checkPatientData: Boolean,
        recognizeDates: Boolean,
        checkCrosses: Boolean,
        detectMcFormType: Boolean
    ): DetectionResult2? {
        return when (mode) {
            0 -> {
                val certificateRecognizer = recognizer as MedicalCertificateRecognizer
                val result = certificateRecognizer.runDisposing(
                    RecognizeCallback(certificateRecognizer, image, recognitionMode, checkPatientData, recognizeDates, checkCrosses, detectMcFormType)
                ) as MedicalCertificateRecognizerResultInfo?
                if (result != null) {
                    // Both decode methods map the native result field by field, and a null native
                    // result gives null.
                    DetectionResult2(
                        result.recognitionSuccessful,
                        result.patientInfoBox,
                        result.checkboxes,
                        result.dates,
                        result.mcFormType,
                        result.croppedImage
                    )
                } else null
            }
            else -> {
                val sapManager = recognizer as SapManager?
                sapManager?.a(DetectionFeature.MedicalCertRecognition)
                null
            }
        }
    }

    override fun decodeRegion(
        imageBytes: ByteArray,
        widthPx: Int,
        heightPx: Int,
        rotationDeg: Int,
        cropRect: Rect
    ): DetectionResult2? {
        return when (mode) {
            0 -> {
                val certificateRecognizer = recognizer as MedicalCertificateRecognizer
                // The crop rectangle and rotation are passed unchanged to the area task, together
                // with the frame size.
                val result = certificateRecognizer.runDisposing(
                    OcrNv21AreaTask(certificateRecognizer, imageBytes, widthPx, heightPx, rotationDeg, cropRect, 2)
                ) as MedicalCertificateRecognizerResultInfo?
                if (result != null) {
                    DetectionResult2(
                        result.recognitionSuccessful,
                        result.patientInfoBox,
                        result.checkboxes,
                        result.dates,
                        result.mcFormType,
                        result.croppedImage
                    )
                } else null
            }
            else -> {
                val sapManager = recognizer as SapManager?
                sapManager?.a(DetectionFeature.MedicalCertRecognition)
                null
            }
        }
    }
}
