/*
 * Does one of two jobs, chosen by kind: it records a failed capture on the scanner view model, or
 * it merges a DefaultRequestPlugin's settings into an outgoing request. In the merge, a fresh
 * DefaultRequestSettings is seeded with the request's headers and passed to configure. Its URL
 * then fills a host-less request's URL, its attributes fill keys the request lacks, and the
 * resulting header set replaces the request's own. owner and payload must match the types each
 * branch casts to, or run throws ClassCastException.
 */
package app.camera.listeners

import app.billing2.InterceptorContext
import app.defaultrequest.DefaultRequestPlugin
import app.defaultrequest.DefaultRequestSettings
import app.defaultrequest.defaultRequestLogger
import app.request.RequestBuilder
import app.support.encodedPath
import app.support.newParametersBuilder
import app.support.parseQuery
import app.support.takeFrom
import app.url.Protocol
import app.url.UrlBuilder
import app.util2.appendAllFrom

internal class RequestInterceptor(
    private val kind: Int,
    private val owner: Any,
    var payload: Any?
) {
    // kind 0 handles a failed capture; any other kind applies the default request settings
    suspend fun run() {
        when (kind) {
            0 -> {
                val error = payload as Throwable
                val viewModel = owner as FinderDocumentScannerViewModel
                viewModel.captureInProgress.value = false
                viewModel.logger.logException(error)
            }

            else -> {
                val interceptorContext = payload as InterceptorContext
                val request = interceptorContext.context as RequestBuilder
                // Captured before any change, so the trace log shows the URL as it arrived.
                val originalUrl = request.url.toString()
                val defaultSettings = DefaultRequestSettings()
                val defaultHeaders = defaultSettings.headers
                // Request headers go in before configure runs, so the plugin sees them and can add
                // to them.
                defaultHeaders.appendAllFrom(request.headers)
                (owner as DefaultRequestPlugin).configure.invoke(defaultSettings)
                val defaultUrl = defaultSettings.url.build()

                val requestUrl = request.url
                // A request left on plain HTTP takes the default URL's protocol.
                if (requestUrl.protocol == Protocol.HTTP) {
                    requestUrl.protocol = defaultUrl.protocol
                }

                // Only a request without a host is merged with the default URL. A request that has
                // a host keeps its URL, apart from the protocol step above.
                if (requestUrl.host.isEmpty()) {
                    val resultUrl = UrlBuilder()
                    resultUrl.protocol = defaultUrl.protocol
                    resultUrl.host = defaultUrl.host
                    // A specified port of 0 counts as unset, so the protocol's default port is
                    // used instead.
                    resultUrl.port = defaultUrl.specifiedPort.takeIf { it != 0 } ?: defaultUrl.protocol.defaultPort
                    resultUrl.encodedPath = defaultUrl.encodedPath
                    resultUrl.encodedUser = defaultUrl.encodedUser
                    resultUrl.encodedPassword = defaultUrl.encodedPassword
                    val defaultQuery = newParametersBuilder()
                    defaultQuery.appendAll(parseQuery(defaultUrl.encodedQuery))
                    resultUrl.encodedParameters = defaultQuery
                    resultUrl.encodedFragment = defaultUrl.encodedFragment
                    resultUrl.trailingQuery = defaultUrl.trailingQuery

                    // The request's protocol, and its port when non-zero, override the copied
                    // default values.
                    resultUrl.protocol = requestUrl.protocol
                    if (requestUrl.port != 0) {
                        resultUrl.port = requestUrl.port
                    }

                    // The request path replaces the last default segment unless it starts from the root
                    var pathSegments = resultUrl.encodedPathSegments
                    val requestSegments = requestUrl.encodedPathSegments
                    if (requestSegments.isNotEmpty()) {
                        if (pathSegments.isEmpty() || requestSegments.first().isEmpty()) {
                            pathSegments = requestSegments
                        } else {
                            // For example, default segments [a, b, c] with request segments [d, e]
                            // give [a, b, d, e].
                            pathSegments = buildList(pathSegments.size + requestSegments.size - 1) {
                                for (i in 0 until pathSegments.size - 1) {
                                    add(pathSegments[i])
                                }
                                addAll(requestSegments)
                            }
                        }
                    }
                    resultUrl.encodedPathSegments = pathSegments

                    if (requestUrl.encodedFragment.isNotEmpty()) {
                        resultUrl.encodedFragment = requestUrl.encodedFragment
                    }

                    val defaultParameters = newParametersBuilder()
                    defaultParameters.appendAllFrom(resultUrl.encodedParameters)
                    // The request's parameters replace the defaults. A default key is added back
                    // only when the request lacks it, so for a shared key the request's values
                    // win.
                    resultUrl.encodedParameters = requestUrl.encodedParameters
                    for ((key, values) in defaultParameters.entries()) {
                        if (!resultUrl.encodedParameters.contains(key)) {
                            resultUrl.encodedParameters.appendValues(key, values)
                        }
                    }
                    requestUrl.takeFrom(resultUrl)
                }

                val defaultAttributes = defaultSettings.attributes
                // A default attribute is copied only when the request has nothing stored under
                // that key.
                for (key in defaultAttributes.asMap().keys.toList()) {
                    if (!request.attributes.contains(key)) {
                        request.attributes.put(key, defaultAttributes.get(key))
                    }
                }

                // The request's headers are replaced by the seeded-and-configured set built above.
                request.headers.clear()
                request.headers.appendAll(defaultHeaders.build())
                defaultRequestLogger.trace("Applied DefaultRequest to $originalUrl. New url: ${request.url}")
            }
        }
    }
}
