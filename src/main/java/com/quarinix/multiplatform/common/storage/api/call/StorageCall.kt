/*
 * Wraps storage reads and network calls into GeneralStorageResult values. generalLocalCall reads
 * on the io dispatcher and turns a missing entity or a thrown exception into an Error.
 * generalCachedNetworkCall passes retryPolicy to generalNetworkCall and handles only its final
 * result. On success it maps the response to an entity, writes the entity and returns it as a
 * payload. On Error or Loading it attaches the entity already stored for the same query. The
 * mapper links the two forms: responses become entities, and entities become payloads.
 */
package com.quarinix.multiplatform.common.storage.api.call

import app.flow6.Constants
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralDataMapper
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralLocalReadStorage
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralLocalStorage
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.LocalCallError
import com.quarinix.multiplatform.common.storage.api.entity.RetryPolicy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Reads the entity stored for query on the io dispatcher. Nothing stored, or a failed read, gives
 * an Error with a LocalCallError.
 */
suspend fun <Q, E> generalLocalCall(
    query: Q,
    dispatchers: Constants,
    storage: GeneralLocalReadStorage<Q, E>,
): GeneralStorageResult<E> = withContext(dispatchers.io) {
    // A null read counts as nothing stored, so the Error's payload is null both for a missing
    // entry and for a failed read.
    try {
        val entity = storage.read(query)
        if (entity != null) GeneralStorageResult.Success(entity)
        else GeneralStorageResult.Error(null, CallException(LocalCallError("Nothing stored for $query")))
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general Exception catch, which would otherwise turn
        // a cancelled coroutine into an ordinary Error result.
        throw e
    } catch (e: Exception) {
        GeneralStorageResult.Error(null, CallException(LocalCallError(e.message), e))
    }
}

/**
 * Network call whose response is mapped to an entity and written to storage before it becomes the
 * payload. When the call fails, the entity stored earlier (if any) is the Error's payload.
 */
suspend fun <Q, P, R, E> generalCachedNetworkCall(
    query: Q,
    dispatchers: Constants,
    storage: GeneralLocalStorage<Q, E>,
    mapper: GeneralDataMapper<P, R, E>,
    retryPolicy: RetryPolicy = RetryPolicy(),
    apiCall: suspend (query: Q) -> ApiResponse<R>,
): GeneralStorageResult<P> {
    // retryPolicy goes to generalNetworkCall unchanged, and only the result it ends with is
    // examined here.
    val result = generalNetworkCall(query, dispatchers, retryPolicy, apiCall)
    return when (result) {
        is GeneralStorageResult.Success -> {
            // A mapping failure returns from the whole function, so nothing is written and the
            // earlier stored entity, if any, becomes the Error's payload.
            val entity = try {
                mapper.responseToEntity(result.payload)
            } catch (e: Exception) {
                return GeneralStorageResult.Error(
                    storage.read(query)?.let(mapper::entityToPayload),
                    CallException(LocalCallError("Failed response to entity mapping"), e),
                )
            }
            // The write happens before the payload is built and sits outside any try, so an
            // exception from write leaves this function instead of becoming an Error.
            storage.write(query, entity)
            // The payload comes from the freshly mapped entity rather than a re-read, and it keeps
            // the network result's timestamp.
            GeneralStorageResult.Success(mapper.entityToPayload(entity), result.timestamp)
        }
        is GeneralStorageResult.Error -> GeneralStorageResult.Error(
            storage.read(query)?.let(mapper::entityToPayload),
            result.errors,
            result.timestamp,
        )
        is GeneralStorageResult.Loading -> GeneralStorageResult.Loading(storage.read(query)?.let(mapper::entityToPayload))
    }
}
