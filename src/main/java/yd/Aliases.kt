// Minified Ktor request builder in the first commit's compiled code (app.di4.ConfigBlock 22, the
// basic auth's sendWithoutRequest callback).
package yd

typealias d_2 = io.ktor.client.request.HttpRequestBuilder
