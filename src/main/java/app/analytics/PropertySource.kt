package app.analytics

/**
 * Gives the properties sent with each event; the suffix is the event's name.
 */
interface PropertySource {
    suspend fun buildUserProperties(suffix: String): Map<String, String>
}
