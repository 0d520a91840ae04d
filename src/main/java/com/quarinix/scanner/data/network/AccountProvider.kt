package com.quarinix.scanner.data.network

import com.quarinix.domain.common.Account

/** Source of the device account that the HTTP client authenticates with. */
interface AccountProvider {
    suspend fun getAccount(): Account
}
