/*
 * Wraps an existing response so another call and body content stand in, while status, version,
 * timings, headers and coroutine context still come from the original.
 */
package app.event

import http.HttpProtocolVersion
import http.Headers
import http.HttpStatusCode
import app.pipeline.HttpCallResult
import app.pipeline2.HttpClientCall
import calendar.model.GMTDate
import io.ktor.utils.io.s_2
import kotlin.coroutines.CoroutineContext

/**
 * Represents a http response that serves [content] for [call] and takes everything else from [origin].
 */
class DelegatingHttpResponse(
    call: DelegatingHttpCall,
    override val content: s_2,
    private val origin: HttpCallResult
) : HttpCallResult() {
    override val call: HttpClientCall = call

    /**
     * Getters, so each read returns origin's current value; coroutineContext below is read from
     * origin once, when the object is built.
     */
    override val status: HttpStatusCode
        get() = origin.status

    override val version: HttpProtocolVersion
        get() = origin.version

    override val requestTime: GMTDate
        get() = origin.requestTime

    override val responseTime: GMTDate
        get() = origin.responseTime

    override val headers: Headers
        get() = origin.headers

    override val coroutineContext: CoroutineContext = origin.coroutineContext
}
