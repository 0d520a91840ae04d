/*
 * Request body of nullable advertising, AppsFlyer and Firebase ids plus a production flag, written
 * by a custom serializer.
 */
package com.quarinix.scanner.data.api

import api.AccountIdsRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountIdsRequestSerializer::class)
data class AccountIdsRequest(
    val idfa: String?,
    val appsflyerId: String?,
    val firebaseId: String?,
    val isProduction: Boolean
)
