package app.sharing

/**
 * The share sheet of one document: which document (none while the sheet is closed), how far
 * sharing got, whether the subscription is being checked and whether an error is to be shown.
 */
data class SharingState(
    val documentId: String?,
    val status: SharingStatus,
    val isCheckingSubs: Boolean = false,
    val hasError: Boolean = false,
)

/**
 * Picking: the sheet offers PDF and JPG. Paywall: exporting needed a subscription and the paywall
 * is open. Done: the sheet has nothing more to do and closes.
 */
sealed class SharingStatus

data object PickingStatus : SharingStatus()

data object PaywallStatus : SharingStatus()

data object DoneStatus : SharingStatus()
