/*
 * Logs a "Tap remove text" analytics event for each event it receives and does nothing else.
 */
package app.puttext2

import app.analytics.EventLogger
import text.PutTextEvent
import util.logEvent

class TapRemoveTextAction : suspend (PutTextEvent) -> Unit {
    override suspend fun invoke(event: PutTextEvent) {
        logEvent(EventLogger.Default, "Tap remove text", emptyMap())
    }
}
