package com.quarinix.scanner.data.network

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * Bundles the context, JSON instance, account source and server URL store that the network setup
 * classes receive.
 */
internal class NetworkDependencies(
    val context: Context,
    val json: Json,
    val accountProvider: AccountProvider,
    val serverUrlProvider: ServerUrlTypeStore
)
