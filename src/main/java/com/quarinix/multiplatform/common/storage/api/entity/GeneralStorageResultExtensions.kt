@file:JvmName("GeneralStorageResultExtensionsKt")

package com.quarinix.multiplatform.common.storage.api.entity

val <P> GeneralStorageResult<P>.isSuccess: Boolean
    get() = this is GeneralStorageResult.Success

val <P> GeneralStorageResult<P>.hasError: Boolean
    get() = this is GeneralStorageResult.Error

/**
 * The first error of an Error result; any other result has none and throws.
 */
val <P> GeneralStorageResult<P>.error: CallException
    get() = (this as? GeneralStorageResult.Error)?.errors?.firstOrNull()
        ?: throw IllegalStateException("$this carries no error")

fun <P> GeneralStorageResult<P>.getErrorOrNull(): CallException? =
    (this as? GeneralStorageResult.Error)?.errors?.firstOrNull()

fun <P> GeneralStorageResult<P>.getPayloadOrNull(): P? = payload

/**
 * Throws the result's first error, or IllegalStateException, when there is no payload.
 */
fun <P> GeneralStorageResult<P>.getPayloadOrThrow(): P =
    payload ?: throw (getErrorOrNull() ?: IllegalStateException("$this carries no payload"))

val <P> GeneralStorageResult<P>.payloadOrThrow: P
    @JvmName("payloadOrThrow") get() = getPayloadOrThrow()

/**
 * Maps the payload of any kind of result; timestamp and errors are kept.
 */
inline fun <P, R> GeneralStorageResult<P>.map(transform: (P) -> R): GeneralStorageResult<R> =
    when (this) {
        is GeneralStorageResult.Loading -> GeneralStorageResult.Loading(payload?.let(transform), timestamp)
        is GeneralStorageResult.Success -> GeneralStorageResult.Success(transform(payload), timestamp)
        is GeneralStorageResult.Error -> GeneralStorageResult.Error(payload?.let(transform), errors, timestamp)
    }

/**
 * Logs each error of an Error result to the error log; the result is handed on unchanged.
 */
fun <P> GeneralStorageResult<P>.reportError(): GeneralStorageResult<P> = also {
    (it as? GeneralStorageResult.Error)?.errors?.forEach { e -> app.analytics.EventLogger.onError(e) }
}
