package app.analytics

/**
 * Adds the common params (from the property source) to every event before it is sent.
 */
class ParamsInterceptor(private val source: PropertySource) {

    suspend fun getParams(event: String): Map<String, String> = source.buildUserProperties(event)
}
