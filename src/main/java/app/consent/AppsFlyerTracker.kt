package app.consent

/**
 * The object the app start hands to AppsFlyer's conversion and deep-link listeners: it takes the
 * deep-link value and holds the key store the AppsFlyer dev key is read from.
 */
typealias AppsFlyerTracker = OnboardingEmailHandler
