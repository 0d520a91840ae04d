package app.consent

import api.AccountApi
import com.quarinix.scanner.data.network.AccountProvider
import com.quarinix.scanner.data.network.AccountRepository as DefaultAccountProvider
import com.quarinix.scanner.data.api.AccountIdsRequest
import app.flow6.Constants
import gateway.AccountGateway
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall

class AccountRepository(
    dispatchers: Constants,
    val accountApi: AccountApi,
    private val accountProvider: AccountProvider,
) : AccountGateway {

    val dispatchers: Constants = dispatchers
    /**
     * Any AccountProvider other than DefaultAccountProvider throws ClassCastException here.
     */
    override suspend fun fetchAccountIds() = (accountProvider as DefaultAccountProvider).getAccount()

    // The names the startup jobs call these by.
    suspend fun getIdsFromDatabase() = fetchAccountIds()

    /** Uploads the push token for this account; like the ids, through the retrying network call. */
    suspend fun updateIntercomUserDetails(pushToken: String) =
        generalNetworkCall(dispatchers) { AccountLookupCall(this, pushToken).invoke() }

    /** Posts the ids (onboarding, AppsFlyer, Firebase) of this installation. */
    suspend fun apply(request: AccountIdsRequest) = AccountIdsCall(this, request).invoke()
}
