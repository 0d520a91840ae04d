package app.analytics

/**
 * What EventLogger and the analytics tracker do: events with their target providers, errors and
 * user properties. The AnalyticsCallback calls map onto these three.
 */
interface MemoEventLogger : AnalyticsCallback {

    fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>)

    fun logException(th: Throwable)

    fun setUserProperty(key: String, value: String)

    // Params without a value are left out; the rest are sent as text.
    override fun onEvent(analyticsEvent: String, list: List<*>?, data: Map<*, *>?) =
        logEvent(
            analyticsEvent,
            list.orEmpty().filterIsInstance<AnalyticsProvider>(),
            data.orEmpty().entries.filter { it.value != null }.associate { it.key.toString() to it.value.toString() },
        )

    override fun onError(error: Throwable) = logException(error)

    override fun onMessage(message: String, format: String) = setUserProperty(message, format)
}
