package app.document.grid

import app.consent.AccountRepository
import app.consent.IntercomSdkGateway as IntercomClient

import io.intercom.android.sdk.identity.Registration

import kotlinx.coroutines.CompletableDeferred

class IdentifyIntercomUserLambda(private val host: ReviewDependencies) {
    suspend operator fun invoke() {
        // Both gateways must be these concrete types, or the casts throw.
        val intercomClient = host.intercomGateway as IntercomClient
        // Without its keys Intercom has no client: no log-in at this start.
        intercomClient.intercom ?: return
        val userIds = (host.accountGateway as AccountRepository).getIdsFromDatabase()
        // Completed by the login callback; awaited so the call returns once Intercom has answered.
        val completion = CompletableDeferred<Unit>()
        // Logs out first so the login below replaces any earlier identity.
        intercomClient.intercom.logout()
        val param = Registration.create().withUserId(userIds.accountId)
        intercomClient.intercom.loginIdentifiedUser(
            param,
            ResumeAccountLambda(completion, userIds)
        )
        // If the deferred is never completed, this call never returns.
        completion.await()
    }
}
