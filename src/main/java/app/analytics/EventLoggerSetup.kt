package app.analytics

import com.amplitude.api.AmplitudeClient
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.AnalyticsTracker

/**
 * Makes the tracker over both backends the delegate of EventLogger, so events logged through
 * EventLogger reach Amplitude and Firebase with the intercepted params.
 */
fun EventLogger.Companion.setup(
    amplitude: AmplitudeClient,
    firebase: FirebaseAnalytics,
    paramsInterceptor: ParamsInterceptor,
) {
    val tracker = AnalyticsTracker(
        adapters = listOf(AnalyticsAdapter(amplitude), AnalyticsAdapter(firebase)),
        paramsProvider = paramsInterceptor,
        logger = DEBUG,
    )
    delegate = tracker
    tracker.ready.complete(Unit)
}
