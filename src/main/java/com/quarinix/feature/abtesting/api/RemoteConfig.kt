package com.quarinix.feature.abtesting.api

import kotlinx.coroutines.flow.Flow

/**
 * updates is typed Flow<*>, so emitted items carry no usable type.
 */
interface RemoteConfig {
    fun initialize()

    fun getBoolean(key: String): Boolean?

    fun getDouble(key: String): Double?

    fun getString(key: String): String?

    val updates: Flow<*>
}
