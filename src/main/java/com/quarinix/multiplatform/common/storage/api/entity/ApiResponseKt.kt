/*
 * Helpers on ApiResponse. map transforms only a Success response and passes an Error's exception
 * through under the new type.
 */
@file:JvmName("ApiResponseKt")

package com.quarinix.multiplatform.common.storage.api.entity

inline fun <T : Any?, R : Any?> ApiResponse<T>.map(map: (T) -> R): ApiResponse<R> {
    return when (this) {
        is ApiResponse.Success -> ApiResponse.Success(map(this.response))
        is ApiResponse.Error -> ApiResponse.Error(this.error)
    }
}

/**
 * A Success whose response is itself null also returns null, so null alone does not mean the call
 * failed.
 */
fun <T : Any?> ApiResponse<T>.responseOrNull(): T? {
    return when (this) {
        is ApiResponse.Success -> this.response
        is ApiResponse.Error -> null
    }
}
