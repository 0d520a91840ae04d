package recognition

import android.graphics.Bitmap
import check.CheckStandard
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result
import io.gallero.genericdocument.entity.GenericDocument

/**
 * A check recognition as the scanner hands it on: the status, the check's document and, when asked
 * for, the check's image.
 */
class RecognitionResult(
    val status: CheckRecognizerStatus,
    val document: GenericDocument?,
    val image: Bitmap?
)

/**
 * Turns the native answer into a RecognitionResult. A recognized check whose standard (its
 * document's type name) is not among a non-empty list of accepted standards is not reported: the
 * result is FAIL without document or image. An empty list accepts every standard.
 */
fun Result.toResult(acceptedStandards: List<CheckStandard>, image: Bitmap?): RecognitionResult {
    val document = document
    if (status == CheckRecognizerStatus.SUCCESS && document != null && acceptedStandards.isNotEmpty()) {
        val standard = CheckStandard.values().firstOrNull { it.name == document.type.name } ?: CheckStandard.UnknownCheck
        if (standard !in acceptedStandards) return RecognitionResult(CheckRecognizerStatus.FAIL, null, null)
    }
    return RecognitionResult(status, document, image)
}
