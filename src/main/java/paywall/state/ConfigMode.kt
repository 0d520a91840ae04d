package paywall.state

/**
 * The paywall's restore state ([PaywallState.restoringPurchaseState]); null when none is running
 * or the last one succeeded.
 */
internal enum class ConfigMode {
    InProgress,
    UnknownError,
    NoPurchasesError,
    NoConnection,
}
