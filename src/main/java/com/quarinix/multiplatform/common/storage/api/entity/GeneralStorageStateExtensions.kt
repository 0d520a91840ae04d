/*
 * Maps storage results onto the matching storage states.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import app.flow6.Shareable

/**
 * Payload and timestamp carry over unchanged, and each Error entry is unwrapped through its error
 * field into a CallError list.
 */
fun <P : Shareable> GeneralStorageResult<P>.asState(): GeneralStorageState<P> =
    when (this) {
        is GeneralStorageResult.Loading -> GeneralStorageState.Loading(payload, timestamp)
        is GeneralStorageResult.Success -> GeneralStorageState.Success(payload, timestamp)
        is GeneralStorageResult.Error ->
            GeneralStorageState.Error(payload, errors.map { it.error }, timestamp)
    }
