package app.ui.theme

import com.quarinix.domain.document.page.LayeredPage

/**
 * What the text recognizer screen shows: progress, an error message, the recognized text and the
 * proofread mode.
 */
data class TextRecognizerViewState(
    val isInProgress: Boolean,
    val error: String?,
    val text: String,
    val proofreadModeState: ProofreadModeViewState,
)

/** The proofread button and page: hidden (no page yet), off, or on over [layeredPage]. */
sealed class ProofreadModeViewState

data object NoProofreadMode : ProofreadModeViewState()

data object DisabledProofreadMode : ProofreadModeViewState()

data class EnabledProofreadMode(val layeredPage: LayeredPage) : ProofreadModeViewState()
