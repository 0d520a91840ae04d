package com.quarinix.multiplatform.common.storage.api.entity

/**
 * A representation of a retry policy of a request helping to remote layer defining the [shouldRetry] for custom errors.
 *
 * @property times A maximum count of attempts for retrying. We retry in the case the type of an error matches somehow [shouldRetry] rule.
 * @property initialDelay A time for waiting before the next call.
 * @property maxDelay An upper bound for the waiting time between calls.
 * @property factor A failure factor for retrying an operation using Exponential backoff strategy.
 * @property shouldRetry A rule to allow or disallow retrying.
 */
data class RetryPolicy(
    val times: Int = 5,
    val initialDelay: Long = 100,
    val maxDelay: Long = 1000,
    val factor: Double = 2.0,
    val shouldRetry: CallException.() -> Boolean = defaultRetryRule,
)
