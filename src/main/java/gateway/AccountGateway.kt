package gateway

import com.quarinix.domain.common.Account

/** Gives the device account: its id and access token. */
interface AccountGateway {
    suspend fun fetchAccountIds(): Account
}
