/*
 * Exposes a Unit-keyed observable storage to callers that pass queries of type Any. It drops each
 * query and always passes Unit, so every query reads, writes and observes the same single entry.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

import java.util.concurrent.CancellationException as OperationCancelledException
import java.io.IOException
import kotlinx.coroutines.flow.Flow

class IgnoreQueryStorageWrapper<E>(private val storage: ObservableLocalStorage<Unit, E>) :
    ObservableLocalStorage<Any, E> {

    override fun observe(query: Any): Flow<E?> {
        return storage.observe(Unit)
    }

    @Throws(OperationCancelledException::class, IOException::class)
    override suspend fun read(query: Any): E? {
        return storage.read(Unit)
    }

    /**
     * A write under one query overwrites what any other query then reads.
     */
    override suspend fun write(query: Any, entity: E) {
        storage.write(Unit, entity)
    }
}
