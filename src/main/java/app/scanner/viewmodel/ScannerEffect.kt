package app.scanner.viewmodel

import androidx.compose.ui.graphics.ImageBitmap
import app.events.Event
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The scanner's one-off effects on its screen, sent through the view model's effects.
 */
sealed class ScannerEffect : Event() {
    /** A shutter effect for the screen to play: the image just taken. */
    @Parcelize
    class Screen(val effect: @RawValue ImageBitmap) : ScannerEffect()

    /** Open the image picker. */
    @Parcelize
    data object PickImage : ScannerEffect()

    /** The document could not be saved. */
    @Parcelize
    data object SavingFailed : ScannerEffect()
}
