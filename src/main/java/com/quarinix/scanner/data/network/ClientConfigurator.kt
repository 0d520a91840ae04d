/*
 * Sets up the HTTP client as a chain of nested configuration lambdas, with one instance of this
 * class per step and caseIndex choosing the step. Index 0 configures the top-level
 * HttpClientConfig and gives new instances with indices 1, 2 and 3 to the plugins it installs.
 * Index 3 then creates index 4 for the basic auth provider. All instances share the same
 * NetworkDependencies, so the JSON settings, account lookup and context come from one place. Each
 * branch casts p0 to the config type its plugin passes, so an instance handed to the wrong plugin
 * fails with a ClassCastException.
 */
package com.quarinix.scanner.data.network

import app.di4.ConfigBlock
import app.util.ServerUrlHelper
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BasicAuthConfig
import io.ktor.client.plugins.auth.providers.basic
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.Configuration
import io.ktor.serialization.kotlinx.json.json

// Configuration blocks for the HTTP client; caseIndex selects which block this instance runs.
internal class ClientConfigurator(
    private val dependencies: NetworkDependencies,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        val dependencies = dependencies
        when (caseIndex) {
            0 -> {
                val cfg = p0 as HttpClientConfig<*>

                cfg.install(AppModule,
                    ClientConfigurator(dependencies, 1)
                )

                cfg.install(ContentNegotiation,
                    ClientConfigurator(dependencies, 2)
                )

                cfg.install(td.N_2.d, ConfigBlock(19))
                // Block 20 of app.di4.ConfigBlock logs everything through a logger no file holds
                // (logging.HttpLogger): written here with Android's. Its block 21 (a plugin with a
                // single request hook, minified as xd.f_2) can't be told from its names and is left out.
                cfg.install(Logging) {
                    logger = Logger.ANDROID
                    level = LogLevel.ALL
                    // At LogLevel.ALL headers are logged, so the Authorization value, which
                    // carries the access token, is masked in the output.
                    sanitizeHeader { header -> header == HttpHeaders.Authorization }
                }

                cfg.install(
                    Auth,
                    ClientConfigurator(dependencies, 3)
                )
                // The URL is resolved once, when the client is built, and not again on each
                // request.
                val serverUrl = ServerUrlHelper.create(dependencies.context)
                cfg.install(DefaultRequest) {
                    url(serverUrl)
                    contentType(ContentType.Application.Json)
                }
            }
            1 -> {
                val cfg2= p0 as AppModuleConfig
                cfg2.json = dependencies.json
            }

            2 -> {
                val config = p0 as Configuration
                config.json(dependencies.json)
            }

            3 -> {
                val cfg3= p0 as Auth
                cfg3.basic(ClientConfigurator(dependencies, 4))
            }

            else -> {
                val basicConfig = p0 as BasicAuthConfig
                basicConfig.credentials(AuthTokenLambda(dependencies = dependencies))
                // The predicate passed here decides whether credentials are attached before the
                // server sends a 401 challenge. That decision is left to the ConfigBlock.
                basicConfig.sendWithoutRequest(ConfigBlock(22))
            }
        }
    }

}
