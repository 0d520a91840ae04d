package action

import app.events.NavigationResult
import app.mvi.Action

/** The paywall the share sheet opened has answered. */
data class NavigationResultReceived(val result: NavigationResult) : Action

/** Share the document with this id: the share sheet opens for it. */
data class ShareTargetPicked(val target: String) : Action

/** The error toast was shown. */
data object ToastDismissed : Action
