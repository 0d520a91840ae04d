package sharing

import app.scan.ScanCommand

/**
 * The answer of the subscription check before an export, under StateReducer kind 6's names:
 * allowed, or the check itself failed. A denial is [ExportLimitReached].
 */
object ExportState {
    val Allowed get() = ScanCommand.IDLE

    val Failed get() = ScanCommand.STOP
}

/** The free exports are used up: exporting needs a subscription. */
typealias ExportLimitReached = app.scan.IdleScanAction
