package app.consent

/**
 * Publishes the value to [ConsentManager.userIdFlow].
 *
 * @param value [String?] the value to publish
 */
class StringSendLambda(private val owner: ConsentManager) : suspend (String?) -> Unit {
     override suspend operator fun invoke(value: String?) {
        // userIdFlow is a StateFlow, so re-emitting the current value notifies no collectors.
        owner.userIdFlow.emit(value)
    }
}
