package notifications

/**
 * Receives the push token Firebase gives this installation, each time it changes.
 */
interface PushTokenRepository {
    fun updatePushToken(token: String)
}
