/*
 * Declares a suspending lookup from a nullable email to a String storage result.
 */
package com.quarinix.feature.authentication.api

import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface EmailAuthGateway {
    suspend fun loadDataByEmail(email: String?): GeneralStorageResult<String>
}
