package action

import app.events.NavigationResult
import app.mvi.Action
import app.scan.ScanCommand

/** The paywall the share sheet opened has answered. */
data class NavigationResultReceived(val result: NavigationResult) : Action

/** Share the document with this id: the share sheet opens for it (StateReducer kind 6's name). */
typealias ShareTargetPicked = app.scan.SetScanTextAction

/** The error toast was shown. */
val ToastDismissed: Action get() = ScanCommand.RESTART
