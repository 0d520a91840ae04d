package detection

import android.graphics.Bitmap
import io.gallero.mcscanner.model.CheckBox
import io.gallero.mcscanner.model.DateRecord
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.PatientInfoBox

/**
 * A medical certificate recognition as the scanner hands it on: the recognizer's answer
 * (MedicalCertificateRecognizerResultInfo) with its cropped image.
 */
class DetectionResult2(
    val recognitionSuccessful: Boolean,
    val patientInfoBox: PatientInfoBox,
    val checkboxes: List<CheckBox>,
    val dates: List<DateRecord>,
    val mcFormType: McFormType,
    val croppedImage: Bitmap?
)
