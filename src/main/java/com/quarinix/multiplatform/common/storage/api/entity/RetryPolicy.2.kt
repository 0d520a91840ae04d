package com.quarinix.multiplatform.common.storage.api.entity

// Retries gateway errors (502, 503, 504) and timeouts or missing connection; API and local errors are not retried.
val defaultRetryRule: (CallException) -> Boolean = { exception ->
    when (val err = exception.error) {
        is HttpCallError -> listOf(502, 503, 504).contains(err.httpErrorCode)
        is ConnectionCallError -> listOf(
            ConnectionCallExceptionReason.Timeout,
            ConnectionCallExceptionReason.NoConnection
        ).contains(err.reason)

        is ApiCallError, is LocalCallError -> false
    }
}

/**
 * Retries every failure, including the API and local errors that defaultRetryRule rejects.
 */
val allRetryRule: (CallException) -> Boolean = { true }
