/*
 * Holds either a call's successful response or the CallException that made it fail.
 */
package com.quarinix.multiplatform.common.storage.api.entity

sealed class ApiResponse<T> {
    data class Success<T>(val response: T): ApiResponse<T>()

    data class Error<T>(val error: CallException): ApiResponse<T>()
}
