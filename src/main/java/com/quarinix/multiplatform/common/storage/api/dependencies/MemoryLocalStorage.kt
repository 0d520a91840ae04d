/*
 * Keeps entities in an immutable map held by a MutableStateFlow. Each write replaces the whole
 * map, reads take the current snapshot, and observers map every new map down to one key's value.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MemoryLocalStorage<Q, E> : ObservableLocalStorage<Q, E> {

    private val stateFlow: MutableStateFlow<Map<Q, E>> = MutableStateFlow(emptyMap())
    /**
     * Serialises the copy-then-emit in write, so two concurrent writes cannot both copy the same
     * old map and lose one entry.
     */
    private val writeMutex = Mutex()

    override fun observe(query: Q): Flow<E?> {
        // distinctUntilChanged drops emissions where a write to another key left this key's value
        // equal; a missing key yields null.
        return stateFlow.map { it[query] }.distinctUntilChanged()
    }

    override suspend fun read(query: Q): E? {
        return stateFlow.value[query]
    }

    override suspend fun write(query: Q, entity: E) {
        writeMutex.withLock {
            // Writing to an existing key replaces its value.
            stateFlow.emit(stateFlow.value + (query to entity))
        }
    }
}
