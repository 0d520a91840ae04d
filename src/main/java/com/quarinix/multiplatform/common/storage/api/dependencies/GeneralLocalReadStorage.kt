/*
 * Reads the entity stored for a query, possibly null; @Throws makes the cancellation and I/O
 * exceptions visible to Java callers.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

import java.util.concurrent.CancellationException as OperationCancelledException
import java.io.IOException

interface GeneralLocalReadStorage<Q, E> {

    @Throws(OperationCancelledException::class, IOException::class)
    suspend fun read(query: Q): E?
}
