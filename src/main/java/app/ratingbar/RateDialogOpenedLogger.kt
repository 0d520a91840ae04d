/*
 * Handles each DeleteAction by recording the "Rate dialog opened" analytics event and ignores the
 * action's contents.
 */
package app.ratingbar

import app.analytics.EventLogger
import app.model.DeleteAction
import app.util2.trackEvent

class RateDialogOpenedLogger {

    suspend operator fun invoke(action: DeleteAction) {
        EventLogger.trackEvent("Rate dialog opened")
    }

}
