/*
 * Backs the RemoteConfig and DebugRemoteConfig interfaces with a Firebase Remote Config client.
 * The typed getters return a value only when the client reports its source as 2, and null
 * otherwise, while knownKeys returns every key as a string. Calling initialize starts
 * fetchAndActivate, and its completion listener pushes a Unit onto updateFlow, which collectors
 * observe through updates. Construction also registers a config-update listener on the client.
 */
package app.remoteconfig2

import app.remoteconfig.CallbackAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue as ConfigValueHolder
import com.quarinix.feature.abtesting.api.DebugRemoteConfig
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as ConfigClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Implementation of [RemoteConfig] interface that delegates to
 * [ConfigClient].
 */
class RemoteConfigRepository(
    val remoteConfig: ConfigClient,
) : RemoteConfig, DebugRemoteConfig {
    /**
     * MainScope runs the update emissions on the main dispatcher.
     */
    val scope: CoroutineScope = MainScope()
    val updateFlow = MutableSharedFlow<Unit>()

    init {
        // register the update callback in the client's listener set
        val listener = CallbackAdapter(this, 1)
        remoteConfig.addOnConfigUpdateListener(listener)
    }

    override val updates: Flow<Unit> = updateFlow.asSharedFlow()

    override fun getBoolean(key: String): Boolean? =
        remoteConfig.getValue(key)
            .asSettingOrDefault()
            ?.asBoolean()

    override fun getDouble(key: String): Double? =
        remoteConfig.getValue(key)
            .asSettingOrDefault()
            ?.asDouble()

    override fun getString(key: String): String? =
        remoteConfig.getValue(key)
            .asSettingOrDefault()
            ?.asString()

    override fun initialize() {
        RemoteConfigFetchListener(
            this,
            0
        ).also {
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(it)
        }
    }

    /**
     * Unlike the getters, this applies no source check, so every key the client holds appears.
     */
    override fun knownKeys(): Map<String, String> =
        remoteConfig.getAll()
            .mapValues { (it.value as ConfigValueHolder).asString() }
}

/**
 * Example: a value with source 2 passes through, and getBoolean returns its boolean; any other
 * source gives null, so the getter returns null instead of a default.
 */
private fun ConfigValueHolder.asSettingOrDefault() =
    when (source) {
        2 -> this
        else -> null
    }
