/*
 * Turns several shapes of suspend call into one GeneralStorageResult by funnelling every overload
 * into a single generalNetworkCall that builds a CallExecutor. Calls without a query get Unit as
 * the query and are wrapped into a GeneralApiCall. Calls whose response already is the payload get
 * a pass-through mapper. generalCatchingCall goes one step further and turns thrown exceptions
 * into ApiResponse.Error first, so they reach the executor as ordinary error responses.
 */
package com.quarinix.multiplatform.common.storage.api.call

import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralApiCall
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralNetworkDataMapper
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallError
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallExceptionReason
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.RetryPolicy
import app.flow6.Constants
import execution.CallExecutor
import kotlin.coroutines.cancellation.CancellationException

// Wraps any throwing call into an ApiResponse so it can go through the retrying network call.
suspend fun <P> generalCatchingCall(
    dispatchers: Constants,
    retryPolicy: RetryPolicy = RetryPolicy(),
    call: suspend () -> P
): GeneralStorageResult<P> =
    generalNetworkCall(
        dispatchers,
        retryPolicy,
        apiCall = {
            try {
                // The return value of call becomes the success response unchanged.
                ApiResponse.Success(
                    response = call()
                )
            } catch (ex: CancellationException) {
                // CancellationException is itself a Throwable, so it must be caught before the
                // general catch and rethrown; otherwise coroutine cancellation would be reported
                // as an Unknown error instead of cancelling.
                throw ex
            } catch (ex: Throwable) {
                // Any other Throwable from call becomes an error response with reason Unknown and the
                // original throwable as cause. A null message falls back to "Unknown error".
                ApiResponse.Error(
                    CallException(
                        ConnectionCallError(
                            path = null,
                            reason = ConnectionCallExceptionReason.Unknown,
                            message = ex.message ?: "Unknown error"
                        ),
                        ex
                    )
                )
            }
        }
    )

/**
 * Hands CallExecutor three pieces: call loads the query through apiCall, mapSuccess turns a
 * response R into payload P, and mapError wraps a CallException into an error result.
 */
suspend fun <Q, P, R> generalNetworkCall(
    query: Q,
    dispatchers: Constants,
    apiCall: GeneralApiCall<Q, R>,
    mapper: GeneralNetworkDataMapper<P, R>,
    retryPolicy: RetryPolicy = RetryPolicy()
): GeneralStorageResult<P> =
    CallExecutor(
        dispatchers = dispatchers,
        retryPolicy = retryPolicy,
        call = { apiCall.load(query) },
        mapSuccess = { response: R ->
            try {
                // The mapper runs inside the try, so a mapping failure becomes an error result
                // instead of escaping to the caller.
                GeneralStorageResult.Success(
                    mapper.responseToPayload(
                        response
                    )
                )
            } catch (e: Exception) {
                // Any Exception thrown by the mapper is reported with reason ParsingError and a
                // fixed message, keeping the original exception as cause.
                GeneralStorageResult.Error(
                    null,
                    CallException(
                        error = ConnectionCallError(
                            path = null,
                            reason = ConnectionCallExceptionReason.ParsingError,
                            message = "Failed response to payload mapping"
                        ),
                        cause = e
                    )
                )
            }
        },
        mapError = { error: CallException -> GeneralStorageResult.Error(null, error) }
    )

/**
 * Serves the case where the response type and the payload type are the same P.
 */
suspend fun <Q, P> generalNetworkCall(
    query: Q,
    dispatchers: Constants,
    apiCall: GeneralApiCall<Q, P>,
    retryPolicy: RetryPolicy = RetryPolicy()
): GeneralStorageResult<P> =
    // The response already is the payload, so the mapper passes it through unchanged.
    generalNetworkCall(query, dispatchers, apiCall, GeneralNetworkDataMapper { it }, retryPolicy)

/**
 * Wraps the suspend lambda into a GeneralApiCall so it can use the overload above.
 */
suspend fun <Q, P> generalNetworkCall(
    query: Q,
    dispatchers: Constants,
    retryPolicy: RetryPolicy = RetryPolicy(),
    apiCall: suspend (query: Q) -> ApiResponse<P>
): GeneralStorageResult<P> =
    generalNetworkCall(query, dispatchers, GeneralApiCall(apiCall), retryPolicy)

suspend fun <P> generalNetworkCall(
    dispatchers: Constants,
    retryPolicy: RetryPolicy = RetryPolicy(),
    apiCall: suspend () -> ApiResponse<P>
): GeneralStorageResult<P> =
    generalNetworkCall(Unit, dispatchers, object : GeneralApiCall<Unit, P> {
        // The query is always Unit here, so it is ignored and apiCall is invoked with no
        // arguments.
        override suspend fun load(query: Unit): ApiResponse<P> {
            return apiCall()
        }
    }, retryPolicy)
