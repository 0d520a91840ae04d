/*
 * Turns a ktor response into an ApiResponse. It takes the requested result type from the
 * ApiResponse<T> argument and checks the HTTP status. It then either decodes the body as T, or
 * reads the body as a ResultWithError envelope whose error field becomes an ApiCallError. The same
 * Json instance decodes both T and the envelope. A body channel can be read only once, and each
 * path through processResponse reads it at most one time.
 */
package com.quarinix.scanner.data.network

import com.quarinix.multiplatform.common.storage.api.entity.ApiCallError
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallError
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallExceptionReason
import com.quarinix.multiplatform.common.storage.api.entity.HttpCallError
import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset
import io.ktor.serialization.kotlinx.serializerForTypeInfo
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KClass
import kotlin.reflect.jvm.javaType
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.json.Json

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class ResponseProcessor(
        internal val client: Json
) {

    suspend fun processResponse(
            context: PipelineContext<HttpResponseContainer, HttpClientCall>,
            typeInfo: TypeInfo,
            body: Any
    ): ApiResponse<Any?> {
        // info is the T of the ApiResponse<T> asked for, so for ApiResponse<Unit> its type is
        // Unit::class.
        val info = typeArgumentInfo(typeInfo)

        val httpError = checkHttpError(context)

        // For Unit results the body is read only as an error envelope. An error field wins over
        // the HTTP status, and a blank or unparsable body falls back to the status, which gives
        // Success(Unit) only on 200.
        if (info.type == Unit::class) {
            val error = parseResult(context, body)?.apiCallError(context)
            return if (error != null) {
                ApiResponse.Error(CallException(error))
            } else {
                httpError?.let { ApiResponse.Error(CallException(it)) } ?: ApiResponse.Success(Unit)
            }
        }

        // A caller asking for the raw channel gets the body unread and must consume it itself.
        if (info.type == ByteReadChannel::class) {
            return httpError?.let { ApiResponse.Error(CallException(it)) } ?: ApiResponse.Success(body)
        }

        val channel = body as? ByteReadChannel
        // The request's charset decides how the bytes become text, with UTF-8 when none is set.
        val charset = context.context.request.charset() ?: Charsets.UTF_8
        if (channel != null) {

            val bytes = channel.readRemaining()

            val text = bytes.readText(charset)

            return try {
                // Decoding runs before the status check. So a non-200 reply whose body is not
                // valid T, such as an HTML page on a 500, ends as a ParsingError holding that text
                // rather than an HttpCallError.
                val decoded = client.decodeFromString(client.serializersModule.serializerForTypeInfo(info), text)
                httpError?.let { ApiResponse.Error(CallException(it)) } ?: ApiResponse.Success(decoded)
            } catch (e: Exception) {
                return ApiResponse.Error(CallException(
                        error = ConnectionCallError(
                                path = requestUrl(context),
                                reason = ConnectionCallExceptionReason.ParsingError,
                                message = "Cannot parse response body $text"
                        ),
                        cause = e
                ))
            }

        }

        val error = parseResult(context, body)?.apiCallError(context)
        if (error != null) return ApiResponse.Error(CallException(error))

        // With no envelope error, the HTTP error is reported, or an Unknown connection error when
        // the status was 200.
        val networkError = httpError ?: ConnectionCallError(
                path = requestUrl(context),
                reason = ConnectionCallExceptionReason.Unknown,
                message = "Unknown error"
        )

        return ApiResponse.Error(CallException(networkError))
    }

    private suspend fun parseResult(
            context: PipelineContext<HttpResponseContainer, HttpClientCall>,
            body: Any
    ): ResultWithError? {

        // Returns null without reading anything when the body is not a channel.
        val channel = body as? ByteReadChannel ?: return null

        return try {
            val charset = context.context.request.charset() ?: Charsets.UTF_8

            val bytes = channel.readRemaining()

            val text = bytes.readText(charset)

            // A blank body has no envelope, so the caller falls back to the HTTP status.
            if (text.isBlank()) return null

            client.decodeFromString(client.serializersModule.serializerForTypeInfo(typeInfo<ResultWithError>()), text) as ResultWithError
        } catch (e: Exception) {
            // Any read or decode failure is printed and swallowed, and null sends the caller to
            // the status-based result.
            e.printStackTrace()
            null
        }
    }

    /**
     * Errors carry only the encoded path, without host or query string.
     */
    private fun requestUrl(context: PipelineContext<HttpResponseContainer, HttpClientCall>): String =
            context.context.request.url.encodedPath

    private fun checkHttpError(context: PipelineContext<HttpResponseContainer, HttpClientCall>): HttpCallError? {
        val response = context.context.response
        // Any status other than 200 counts as an error here, so a 201 or 204 also yields an
        // HttpCallError with that code.
        return if (response.status != HttpStatusCode.OK) HttpCallError(
                path = requestUrl(context),
                httpErrorCode = response.status.value,
                message = response.status.description,
        ) else null
    }

    private fun ResultWithError.apiCallError(context: PipelineContext<HttpResponseContainer, HttpClientCall>): ApiCallError? {
        val path = requestUrl(context)
        // An envelope whose error is absent or null yields no ApiCallError, and the response is
        // then judged by its status.
        val error = this.error ?: return null


        return ApiCallError(
                path = path,
                code = error.code,
                infoJson = error.infoJson,
                message = error.message,
        )
    }

    companion object {
        val PLUGIN_KEY = AttributeKey<String>("ResponseProcessingPlugin")
    }


}

/**
 * The type asked for is ApiResponse<T>; the body is decoded as its argument T.
 */
private fun typeArgumentInfo(typeInfo: TypeInfo): TypeInfo {
    // For ApiResponse<List<Item>> this gives TypeInfo for List<Item>. A missing kotlinType, or a
    // star projection with its null type, makes the !! throw.
    val argument = typeInfo.kotlinType!!.arguments.first().type!!
    return TypeInfo(argument.classifier as KClass<*>, argument.javaType, argument)
}
