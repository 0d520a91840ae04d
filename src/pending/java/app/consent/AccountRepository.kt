package app.consent

import api.AccountApi
import com.quarinix.scanner.data.network.AccountProvider
import com.quarinix.scanner.data.network.DefaultAccountProvider
import app.flow6.Constants
import gateway.AccountGateway

class AccountRepository(
    dispatchers: Constants,
    val accountApi: AccountApi,
    private val accountProvider: AccountProvider,
) : AccountGateway {

    private val dispatchers: Constants = dispatchers
    /**
     * Any AccountProvider other than DefaultAccountProvider throws ClassCastException here.
     */
    suspend fun fetchAccountIds() = (accountProvider as DefaultAccountProvider).getAccount()
}
