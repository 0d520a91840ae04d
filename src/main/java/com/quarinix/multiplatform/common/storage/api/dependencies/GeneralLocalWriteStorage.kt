/*
 * Stores an entity under a query; unlike read, it declares no thrown exceptions.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

interface GeneralLocalWriteStorage<Q, E> {

    suspend fun write(query: Q, entity: E)
}
