package app.util2

/**
 * What the settings screen's subscription row shows: loading, an active subscription with its
 * expiry, or none.
 */
interface SettingsFlowState
