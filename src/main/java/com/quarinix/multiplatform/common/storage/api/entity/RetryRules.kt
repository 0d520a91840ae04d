package com.quarinix.multiplatform.common.storage.api.entity

// The two retry rules of RetryPolicy.2.kt under the names the first commit's compiled lambdas
// (app.di4.ConfigBlock 17, 18) call.

fun isAlwaysRetryable(exception: CallException): Boolean = allRetryRule(exception)

fun isDefaultRetryable(exception: CallException): Boolean = defaultRetryRule(exception)
