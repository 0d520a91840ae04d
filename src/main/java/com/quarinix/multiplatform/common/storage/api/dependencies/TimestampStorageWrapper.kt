/*
 * Passes reads, writes and observation through to another storage. It also records, per query, the
 * nowEpochMillis time of that query's last successful write, so callers can use isExpired to ask
 * whether the entry is older than cacheLifetimeMillis.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

import java.util.concurrent.CancellationException as OperationCancelledException
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import time.nowEpochMillis

class TimestampStorageWrapper<Q, E >(
    private val storage: ObservableLocalStorage<Q, E>,
    private val cacheLifetimeMillis: Long = 180000,
) : ObservableLocalStorage<Q, E> {

    /**
     * Only write updates this map; observe and read leave it unchanged.
     */
    private val timestamp: MutableMap<Q, Long> = mutableMapOf()

    fun isExpired(query: Q): Boolean {
        val now = nowEpochMillis()
        // A query that was never written counts from 0, so it reads as expired.
        val last = timestamp[query] ?: 0L
        // With the default 180000, a stamp at 1000 is still fresh at 181000, where the difference
        // equals the limit, and expired at 181001.
        return now - last > cacheLifetimeMillis
    }

    override fun observe(query: Q): Flow<E?> {
        return storage.observe(query)
    }

    @Throws(OperationCancelledException::class, IOException::class)
    override suspend fun read(query: Q): E? {
        return storage.read(query)
    }

    override suspend fun write(query: Q, entity: E) {
        // The time is taken before the write, so a slow write is dated to its start.
        val now = nowEpochMillis()
        // Stamped only after the write succeeds, so a write that throws keeps the previous time.
        storage.write(query, entity)
        timestamp[query] = now
    }
}
