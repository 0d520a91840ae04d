/*
 * Sends one push token to Intercom, then to the account's Intercom user details.
 */
package app.document.grid

class PushTokenUploader(
    private val dependencies: ReviewDependencies,
) {
    suspend fun invoke(pushToken: String) {
        dependencies.intercomGateway.sendTokenToIntercom(pushToken)
        dependencies.accountGateway.updateIntercomUserDetails(pushToken)
    }
}
