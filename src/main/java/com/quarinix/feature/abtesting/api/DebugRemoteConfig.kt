/*
 * Lists the known remote configuration keys, each mapped to a string value.
 */
package com.quarinix.feature.abtesting.api

interface DebugRemoteConfig {
    fun knownKeys(): Map<String, String>
}
