/*
 * Built per test and closed with use. On creation it starts the local web API, writes the local
 * server type and URL into the app's default shared preferences, and sets up a DataStore in a
 * unique cache folder. client() builds a Ktor OkHttp client through the app's ClientConfigurator,
 * reading the server choice from those preferences when it is built. That means a setting written
 * after the fixture exists, as in AccountApiTest, applies to the next client.
 */
package com.quarinix.scanner.data.network

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.network.BigDecimalSerializer
import app.network.DateTimeSerializer
import app.util.ServerUrlHelper
import com.quarinix.stubs.webapi.LocalWebApi
import datastore.DataStoreProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

/**
 * Starts the web-API stand-in on a free port, points the app at it through the server URL type
 * setting, and builds the app's HTTP client over a fresh DataStore.
 */
class WebApiFixture : AutoCloseable {
    val server: LocalWebApi = LocalWebApi.start()
    val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * nanoTime gives each fixture its own DataStore file; DataStore does not allow two active
     * instances on the same file in one process.
     */
    private val dir = File(context.cacheDir, "ds-" + System.nanoTime())
    val dataStore = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "app.preferences_pb") }
    /**
     * Date and BigDecimal get the app's contextual serializers. Other tests reuse this same Json
     * for their storage code.
     */
    val json = Json {
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            contextual(Date::class, DateTimeSerializer)
            contextual(BigDecimal::class, BigDecimalSerializer)
        }
    }
    internal val accounts = AccountRepository(DataStoreProvider(dataStore))

    init {
        // commit writes synchronously, so the server settings are in place before any client reads
        // them.
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putInt("server_url_type", ServerUrlType.Local.ordinal)
            .putString(ServerUrlHelper.LOCAL_SERVER_URL, server.baseUrl())
            .commit()
    }

    /**
     * Either argument can be swapped, for example an AccountProvider with a different token.
     */
    internal fun client(accountProvider: AccountProvider = accounts, json: Json = this.json): HttpClient {
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val dependencies = NetworkDependencies(context, json, accountProvider, ServerUrlTypeStore(prefs))
        return HttpClient(OkHttp, ClientConfigurator(dependencies, 0))
    }

    override fun close() {
        server.close()
        dir.deleteRecursively()
    }
}
