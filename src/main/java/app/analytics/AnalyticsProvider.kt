package app.analytics

/**
 * The backend an AnalyticsAdapter wraps; events can be sent to some providers only.
 */
enum class AnalyticsProvider {
    Amplitude,
    Firebase,
}
