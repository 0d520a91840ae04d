package com.quarinix.scanner.data.network

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.auth.providers.BasicAuthConfig
import io.ktor.client.request.HttpRequestBuilder

// ClientConfigurator's calls in their compiled form: the configuration blocks it hands over are
// app.di4.ConfigBlock kinds, one function object over any input.

/** Installs [plugin], configured by [configure] (ConfigBlock 19: the timeouts). */
internal fun <B : Any, P : Any> HttpClientConfig<*>.install(plugin: HttpClientPlugin<B, P>, configure: (Any?) -> Any?) =
    install(plugin) { configure(this) }

/** Whether a request carries the credentials before any challenge (ConfigBlock 22: always). */
internal fun BasicAuthConfig.sendWithoutRequest(callback: (Any?) -> Any?) =
    sendWithoutRequest { request: HttpRequestBuilder -> callback(request) as Boolean }
