package app.flow.emit

import app.analytics.EventLogger
import app.pagestate.EnabledPage
import app.pagestate.PageState
import app.util2.trackEvent

class TrackProofreadTapFlow {
    suspend operator fun invoke(state: PageState) {
        // proofread_on is "true" only when the page state is EnabledPage, otherwise "false".
        EventLogger.trackEvent(
            action = "Tap proofread recognized text",
            triggers = emptyList(),
            "proofread_on" to (state is EnabledPage).toString()
        )
    }
}
