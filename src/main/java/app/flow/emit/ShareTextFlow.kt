/*
 * Shares the screen's recognized text after logging the tap, and emits ShareFailed to the
 * collector when the share does not go through.
 */
package app.flow.emit

import app.analytics.EventLogger
import app.mvi.Action
import app.pagestate.ShareFailed
import app.pagestate.TextRecognizerState
import com.quarinix.domain.common.sharing.PrepareTextResult
import kotlinx.coroutines.flow.FlowCollector

class ShareTextFlow(private val effects: TextRecognizerEffects) {

    suspend operator fun invoke(collector: FlowCollector<Action>, state: TextRecognizerState) {
        EventLogger.track("Tap share recognized text", emptyList())

        val text = state.text

        // The gateway picks the form: a simple text is shared together with the document's name, a
        // text file is shared as that file, and an Error result counts as not shared.
        val shareSuccessful = when (val preparedResult = effects.exportGateway.prepareText(text)) {
            is PrepareTextResult.SimpleText -> {
                effects.sharingNavPort.shareText(
                    text = preparedResult.text,
                    documentName = effects.documentContentGateway.getName(),
                )
            }
            is PrepareTextResult.TextFile -> {
                effects.sharingNavPort.shareTextFile(preparedResult.file)
            }
            is PrepareTextResult.Error -> false
        }

        // Only a failed share emits an action. A successful share leaves the state as it is.
        if (!shareSuccessful) collector.emit(ShareFailed)
    }
}
