/*
 * Logs a proofread tap with a proofread_on property that is "true" only when the page state is
 * EnabledPage.
 */
package app.flow.emit

import app.analytics.EventLogger
import app.pagestate.EnabledPage
import app.pagestate.PageState

class TrackProofreadTapFlow {
    suspend operator fun invoke(state: PageState) {
        EventLogger.track(
            "Tap proofread recognized text",
            emptyList(),
            "proofread_on" to (state is EnabledPage).toString()
        )
    }
}
