package sharing

import app.mvi.Action

/**
 * The answer of the subscription check before an export: allowed, or the check itself failed.
 * A denial is [ExportLimitReached].
 */
sealed class ExportState : Action {
    data object Allowed : ExportState()

    data object Failed : ExportState()
}

/** The free exports are used up: exporting needs a subscription. */
data object ExportLimitReached : Action
