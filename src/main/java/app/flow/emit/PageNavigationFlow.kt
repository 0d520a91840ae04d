/*
 * On a failed processing, reports this screen's page index as the result, then emits a back
 * navigation event.
 */
package app.flow.emit

import app.action.ProcessingFailedAction
import app.events.BackDestination

class PageNavigationFlow(private val effects: TextRecognizerEffects) {
    suspend operator fun invoke(action: ProcessingFailedAction) {
        effects.resultDispatcher.emit(effects.params.pageIndex)
        effects.navDispatcher.emit(BackDestination)
    }
}
