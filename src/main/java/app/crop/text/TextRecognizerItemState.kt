package app.crop.text

import com.quarinix.domain.document.page.LayeredPage

/** What the crop screen shows: the page, its corners, the turns added here and the signature-reset dialog. */
data class TextRecognizerItemState(
    val page: LayeredPage? = null,
    val polygon: List<Any?> = emptyList(),
    val addedRotationTimesClockwise: Int = 0,
    val hasResetSignatureDialog: Boolean = false,
)
