/*
 * Loads a query's result as an ApiResponse; being a fun interface, it accepts lambdas.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse

fun interface GeneralApiCall<Q, R> {

    suspend fun load(query: Q): ApiResponse<R>
}
