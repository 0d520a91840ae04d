/*
 * Snapshot of the paywall screen's inputs, with the error state and toast message nullable.
 */
package app.paywall

internal data class PaywallScreenState(
    val isBigLoaderVisible: Boolean,
    val isCloseButtonVisible: Boolean,
    val errorState: ErrorScreenState?,
    val plans: List<PlanScreenData>,
    val toastErrorMessage: String?,
)
